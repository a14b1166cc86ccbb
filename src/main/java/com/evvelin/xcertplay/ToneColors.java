/*
 * Value holder for the three color ints of one tone, compared by value.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

/** Fill, text and stroke colors of one tone. */
public final class ToneColors {
    public final int fill;
    public final int text;
    public final int stroke;

    public ToneColors(int fill, int text, int stroke) {
        this.fill = fill;
        this.text = text;
        this.stroke = stroke;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(stroke)
                + (LogFormat.hashStep(text, Integer.hashCode(fill) * 31, 31));
    }

    @Override
    public final String toString() {
        return LogFormat.finish(LogFormat.startBuilder("Tone(fill=", fill, ", text=", text, ", stroke="), stroke, ")");
    }

    /**
     * Two tones are equal only when fill, text and stroke all match. hashCode uses the same three
     * fields, so equal tones hash alike.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ToneColors)) return false;
        ToneColors o = (ToneColors) other;
        if (this.fill != o.fill) return false;
        if (this.text != o.text) return false;
        return this.stroke == o.stroke;
    }
}
