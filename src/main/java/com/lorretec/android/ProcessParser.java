package com.lorretec.android;

import java.util.ArrayList;
import java.util.List;

public class ProcessParser {

    /**
     * Parses process listing output: lines after the header line containing "PID"
     * are split on spaces, and rows with 10 columns whose last column does not
     * start with /system/bin/ are kept.
     */
    public static List<String[]> parseProcessList(String inCmd) {
        boolean foundHeader = false;

        List<String[]> results  = new ArrayList<String[]>();

        // Runs of newlines are split together, so blank lines are skipped; a null input throws.
        String[] lines = inCmd.split("[\n]+");
        for (int i = 0; i < lines.length; ++i) {
            String line = lines[i];

            // Lines before the first "PID" line are dropped, and any later line containing "PID"
            // is skipped as a header.
            if (line.indexOf("PID") == -1) {
                if (foundHeader) {
                    // Trimming first keeps leading spaces from producing an empty first column;
                    // terms[9] is only read once the length is known to be 10.
                    String[] terms = line.trim().split("[ ]+");
                    if(terms.length == 10 && !terms[9].startsWith("/system/bin/")) {
                        results.add(terms);
                    }

                }
            } else {
                foundHeader = true;
            }
        }

        return results;
    }

}
