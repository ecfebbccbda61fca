/*
 * Inflates a row with a title, a summary and a check box, and binds it to a boolean setting. The
 * constructor reads the title, key and default from XML attributes and loads the stored value into
 * the box. onClick flips the box, writes the new value back under the same key and then notifies
 * an optional listener. The stored value is read only once, at construction.
 */
package com.lorretec.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.utils.PrefHelper;

/**
 * A settings row whose check box shows and keeps a boolean in PrefHelper under the key that its
 * XML gives; a tap on the row toggles it.
 */
public class Preference extends LinearLayout implements View.OnClickListener {

    private String key;

    private TextView summaryView;

    private CheckBox checkBox;

    private CompoundButton.OnCheckedChangeListener listener;

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.preference_row, this);
        summaryView = (TextView) findViewById(R.id.preference_summary);
        checkBox = (CheckBox) findViewById(R.id.preference_checkbox);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Preference);
        ((TextView) findViewById(R.id.preference_title)).setText(typedArray.getString(R.styleable.Preference_prefTitle));
        key = typedArray.getString(R.styleable.Preference_prefKey);
        // The XML default, or false when the attribute is absent, is passed as the fallback for
        // the stored value.
        checkBox.setChecked(PrefHelper.getBoolean(key, typedArray.getBoolean(R.styleable.Preference_prefDefault, false)));
        // The TypedArray is recycled once every attribute has been read; the values already copied
        // out stay valid.
        typedArray.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) getResources().getDimension(R.dimen.left_edge);
        setPadding(padding, padding, padding, padding);
        // The whole row takes taps, not just the check box.
        setOnClickListener(this);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles and saves the state, then tells the listener.
     */
    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
        // Saved before the listener runs, so the listener sees the stored state.
        PrefHelper.putBoolean(key, checkBox.isChecked());
        if (listener != null) {
            listener.onCheckedChanged(checkBox, checkBox.isChecked());
        }
    }
}
