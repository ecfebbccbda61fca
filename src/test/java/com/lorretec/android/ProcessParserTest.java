/*
 * Checks that ProcessParser.parseProcessList on a ps-style listing keeps only rows after the
 * header line. Only rows splitting into ten columns are kept; leading spaces and blank lines are
 * ignored, names under /system/bin are dropped, and the row with PID in its second column is not
 * kept. A listing with no header yields no rows.
 */
package com.lorretec.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ProcessParserTest {

    @Test
    public void keepsTenColumnRowsAfterTheHeaderOutsideSystemBin() {
        String listing = "garbage before the header\n"
                + "USER     PID   PPID  VSIZE  RSS   PRIO WCHAN    PC         S NAME\n"
                + "root      1     0     1024   512   20   ffffffff 00000000 S /init\n"
                + "  u0_a12  345   100   9000   4000  20   ffffffff 00000000 S com.example.game\n"
                + "\n\n"
                + "root      2     0     0      0     20   ffffffff 00000000 S /system/bin/vold\n"
                + "u0_a13    346   100   9000   4000  20   ffffffff S com.example.short\n"
                + "u0_a14    PID   100   9000   4000  20   ffffffff 00000000 S com.example.header\n";
        List<String[]> rows = ProcessParser.parseProcessList(listing);
        assertEquals(2, rows.size());
        assertEquals("/init", rows.get(0)[9]);
        assertEquals("u0_a12", rows.get(1)[0]);
        assertEquals("com.example.game", rows.get(1)[9]);
        assertEquals(0, ProcessParser.parseProcessList("root 1 0 1024 512 20 ffffffff 00000000 S /init\n").size());
    }
}
