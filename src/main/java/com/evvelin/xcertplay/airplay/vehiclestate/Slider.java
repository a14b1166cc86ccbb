/*
 * Describes a slider control: a numeric range with a step, optional end symbols, a starting value
 * and a percent flag. It adds value-based equals, hashCode and toString. The int-flag constructor
 * feeds the full constructor, clearing symbols or the percent flag by bit. format turns a value
 * into the rounded display text.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

/**
 * Slider from min to max; with [percent] values are shown with a percent sign.
 */
public final class Slider extends AirPlayMessages {
    public final double min;
    public final double max;
    public final double step;
    public final String minSymbol;
    public final String maxSymbol;
    public final double initial;
    public final boolean percent;

    /**
     * Stores every value as given; nothing checks that min is below max, that step is positive or
     * that initial lies within the range.
     */
    public Slider(double min, double max, double step, String minSymbol, String maxSymbol,
                  double initial, boolean percent) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.minSymbol = minSymbol;
        this.maxSymbol = maxSymbol;
        this.initial = initial;
        this.percent = percent;
    }

    /** Display text for a value, without the symbols. */
    public final String format(double value) {
        // Both branches round with Math.round, which rounds halves up: 21.5 gives 22 and -21.5
        // gives -21.
        if (!this.percent) {
            return String.valueOf(Math.round(value));
        }
        // With percent on, 21.6 becomes "22 %", with a space before the sign.
        return Math.round(value) + " %";
    }

    public final String toString() {
        double min = this.min;
        double max = this.max;
        double step = this.step;
        String minSymbol = this.minSymbol;
        String maxSymbol = this.maxSymbol;
        double initial = this.initial;
        boolean percent = this.percent;
        StringBuilder builder = new StringBuilder("Slider(min=");
        builder.append(min);
        builder.append(", max=");
        builder.append(max);
        builder.append(", step=");
        builder.append(step);
        builder.append(", minSymbol=");
        unnamed.LogFormat.appendFields(builder, minSymbol, ", maxSymbol=", maxSymbol, ", initial=");
        builder.append(initial);
        builder.append(", percent=");
        builder.append(percent);
        builder.append(")");
        return builder.toString();
    }

    /** Bits of [defaults]: 8 drops minSymbol, 16 drops maxSymbol, 64 turns percent off. */
    public Slider(double min, double max, double step, String minSymbol, String maxSymbol, double initial, int defaults) {
        // Example: defaults 72 sets bits 8 and 64, so minSymbol becomes null, maxSymbol is kept
        // and percent is false. Defaults 0 keeps both symbols and sets percent to true.
        this(min, max, step, (defaults & 8) != 0 ? null : minSymbol, (defaults & 16) != 0 ? null : maxSymbol, initial, (defaults & 64) == 0);
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Slider)) return false;
        Slider that = (Slider) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode below.
        if (Double.compare(min, that.min) != 0) return false;
        if (Double.compare(max, that.max) != 0) return false;
        if (Double.compare(step, that.step) != 0) return false;
        if (!unnamed.ContentEquality.areEqual(minSymbol, that.minSymbol)) return false;
        if (!unnamed.ContentEquality.areEqual(maxSymbol, that.maxSymbol)) return false;
        if (Double.compare(initial, that.initial) != 0) return false;
        return percent == that.percent;
    }

    /**
     * Hashes the same seven fields as equals, in the same order, with a null symbol counted as 0.
     */
    public final int hashCode() {
        int result = Double.hashCode(min) * 31;
        result = (result + Double.hashCode(max)) * 31;
        result = (result + Double.hashCode(step)) * 31;
        result = (result + (minSymbol != null ? minSymbol.hashCode() : 0)) * 31;
        result = (result + (maxSymbol != null ? maxSymbol.hashCode() : 0)) * 31;
        result = (result + Double.hashCode(initial)) * 31;
        return result + Boolean.hashCode(percent);
    }
}
