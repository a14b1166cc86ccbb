/*
 * Immutable value object holding a text layout's width, text size, font scale, locale string,
 * paddings and line spacing. It provides field-by-field equals, a matching hashCode and a readable
 * toString, so equal settings produce equal keys in hash-based collections. Float fields compare
 * with Float.compare, so NaN equals NaN while 0.0 and -0.0 differ, which matches Float.hashCode.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

/**
 * Adding or removing a field means updating equals, hashCode and toString together, or equal keys
 * could hash differently.
 */
public final class DisplayKey {
    public final int paddingTop;
    public final int paddingSides;
    public final float spacingMult;
    public final float fontScale;
    public final float spacingAdd;
    public final float textSizePx;
    /**
     * Compared with equals, so it must be non-null on this object whenever equals is called.
     */
    public final String locales;
    public final int paddingBottom;
    public final int widthPx;

    public DisplayKey(int widthPx, float textSizePx, float fontScale, String locales, int paddingTop, int paddingBottom, int paddingSides, float spacingAdd, float spacingMult) {
        this.widthPx = widthPx;
        this.textSizePx = textSizePx;
        this.fontScale = fontScale;
        this.locales = locales;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingSides = paddingSides;
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayKey)) {
            return false;
        }
        DisplayKey displayKey = (DisplayKey) obj;
        // Cheap int comparisons are interleaved with float and string checks; evaluation stops at
        // the first differing field.
        return this.widthPx == displayKey.widthPx && Float.compare(this.textSizePx, displayKey.textSizePx) == 0 && Float.compare(this.fontScale, displayKey.fontScale) == 0 && this.locales.equals(displayKey.locales) && this.paddingTop == displayKey.paddingTop && this.paddingBottom == displayKey.paddingBottom && this.paddingSides == displayKey.paddingSides && Float.compare(this.spacingAdd, displayKey.spacingAdd) == 0 && Float.compare(this.spacingMult, displayKey.spacingMult) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds fields in the order widthPx, textSizePx, fontScale, locales, paddingTop,
        // paddingBottom, paddingSides and spacingAdd through LogFormat helpers, passing 31 at each
        // step. Float.hashCode(spacingMult) is then added last.
        return Float.hashCode(this.spacingMult) + LogFormat.hashFloat(this.spacingAdd, LogFormat.hashStep(this.paddingSides, LogFormat.hashStep(this.paddingBottom, LogFormat.hashStep(this.paddingTop, LogFormat.hashWith(LogFormat.hashFloat(this.fontScale, LogFormat.hashFloat(this.textSizePx, Integer.hashCode(this.widthPx) * 31, 31), 31), 31, this.locales), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Key(widthPx=");
        sb.append(this.widthPx);
        sb.append(", textSizePx=");
        sb.append(this.textSizePx);
        sb.append(", fontScale=");
        sb.append(this.fontScale);
        sb.append(", locales=");
        sb.append(this.locales);
        sb.append(", paddingTop=");
        // LogFormat.appendFields takes paddingTop, the paddingBottom label and value, and the
        // paddingSides label in that order; the paddingSides value is appended next.
        LogFormat.appendFields(sb, this.paddingTop, ", paddingBottom=", this.paddingBottom, ", paddingSides=");
        sb.append(this.paddingSides);
        sb.append(", spacingAdd=");
        sb.append(this.spacingAdd);
        sb.append(", spacingMult=");
        sb.append(this.spacingMult);
        sb.append(")");
        return sb.toString();
    }
}
