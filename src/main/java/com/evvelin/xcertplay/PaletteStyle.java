/*
 * Holds six int colors for a styled element and compares them by value. equals and hashCode both
 * use all six fields, so two styles with the same colors behave alike as map keys, and toString
 * prints each color by its label.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class PaletteStyle {
    public final int textColor;
    public final int accentColor;
    public final int onAccentColor;
    public final int fillColor;
    public final int borderColor;
    public final int rippleColor;

    public PaletteStyle(int textColor, int accentColor, int onAccentColor, int fillColor, int borderColor, int rippleColor) {
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.onAccentColor = onAccentColor;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.rippleColor = rippleColor;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, text first and ripple last, through
        // LogFormat.hashStep with 31 as its last argument, covering the same fields equals
        // compares.
        return Integer.hashCode(this.rippleColor) + LogFormat.hashStep(this.borderColor, LogFormat.hashStep(this.fillColor, LogFormat.hashStep(this.onAccentColor, LogFormat.hashStep(this.accentColor, Integer.hashCode(this.textColor) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Builds "Style(text=…, accent=…, onAccent=…, fill=…, border=…, ripple=…)" over three
        // helper calls, each appending labels and values in turn.
        StringBuilder sb = LogFormat.builder("Style(text=", this.textColor, ", accent=", this.accentColor, ", onAccent=");
        LogFormat.appendPair(sb, this.onAccentColor, ", fill=", this.fillColor, ", border=");
        return LogFormat.finishPair(sb, this.borderColor, ", ripple=", this.rippleColor, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(obj instanceof PaletteStyle)) {
            return false;
        }
        PaletteStyle other = (PaletteStyle) obj;
        if (this.textColor != other.textColor) {
            return false;
        }
        if (this.accentColor != other.accentColor) {
            return false;
        }
        if (this.onAccentColor != other.onAccentColor) {
            return false;
        }
        if (this.fillColor != other.fillColor) {
            return false;
        }
        if (this.borderColor != other.borderColor) {
            return false;
        }
        return this.rippleColor == other.rippleColor;
    }
}
