/*
 * Base for reading a single integer value from a file.
 */
package com.lorretec.android.sysfs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public abstract class SysFile {

    @Override
    public void finalize() {
    }

    /**
     * Parses the first line of the file as an int, so "1200" gives 1200. A missing or empty file,
     * or non-integer text, gives -1, which cannot be told apart from a real -1. The reader is
     * closed in every case.
     */
    protected static int readIntFromFile(String filename) {
        int value;
        File inSysFile = new File(filename);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(inSysFile));
            String text = reader.readLine();
            value = Integer.parseInt(text);
        } catch (Exception ex) {
            if (DebugFlag.isDebug()) {
                ex.printStackTrace();
            }
            value = -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {}
            }
        }

        return value;
    }
}
