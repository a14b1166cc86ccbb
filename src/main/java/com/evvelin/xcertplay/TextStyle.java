/*
 * Text styles, each with a fixed size; body and heading share 16.
 */
package com.evvelin.xcertplay;

public enum TextStyle {
    BODY(16.0f),
    HEADING(16.0f),
    NOTE(14.0f),
    WARNING(14.0f),
    MONO(12.0f);

    public final float textSize;

    TextStyle(float textSize) {
        this.textSize = textSize;
    }
}
