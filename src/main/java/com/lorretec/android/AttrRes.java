package com.lorretec.android;

/**
 * Attribute arrays that views read by index.
 */
public final class AttrRes {

    public static final class Styleable {
        /**
         * 0 the title, 1 the right icon, 2 the left icon.
         */
        public static final int[] MainTitle = {
                R.attr.mainTitleText, R.attr.mainTitleRightIcon, R.attr.mainTitleLeftIcon};
    }
}
