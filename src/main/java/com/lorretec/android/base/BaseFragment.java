/*
 * Empty support Fragment base class, with NewApi lint checks suppressed.
 */
package com.lorretec.android.base;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {

}
