/*
 * Binds a settings activity to its layout. The constructor hands target and context to the base
 * binding, fills the Preference field from the source view and the title from resources, and
 * unbind clears that field after the base unbind.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.internal.Utils;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity_ViewBinding;
import com.lorretec.android.ui.widget.Preference;

public class SmartLockerSettingsActivity_ViewBinding<T extends SmartLockerSettingsActivity> extends BaseActivity_ViewBinding<T> {
    public SmartLockerSettingsActivity_ViewBinding(T target, View source) {
        super(target, source.getContext());
        // The required lookup throws if the id is missing or the view has another type, and the
        // quoted name appears in that error.
        target.mSmartLockerPre = Utils.findRequiredViewAsType(source, R.id.pref_smart_locker, "field 'mSmartLockerPre'", Preference.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mTitleStr = res.getString(R.string.smart_locker_title);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mSmartLockerPre = null;
    }
}
