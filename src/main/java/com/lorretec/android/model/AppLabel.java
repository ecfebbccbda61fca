/*
 * Immutable holder for one label text, set once in the constructor.
 */
package com.lorretec.android.model;

public class AppLabel {
    public final String text;

    public AppLabel(String text) {
        this.text = text;
    }
}
