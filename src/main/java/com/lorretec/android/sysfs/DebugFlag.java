/*
 * Fixed debug switch, false, used to gate printing of stack traces.
 */
package com.lorretec.android.sysfs;

public class DebugFlag {

    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }
}
