package com.evvelin.xcertplay;

/**
 * The night of one day as minutes of the day (0..1439): from sunset to the next sunrise, so the
 * window wraps past midnight. Built from the day's sun times.
 */
public final class MinuteWindow extends EmptyBase {
    public final int startMinute;
    public final int endMinute;

    public MinuteWindow(int sunriseMinute, int sunsetMinute) {
        this.startMinute = sunsetMinute;
        this.endMinute = sunriseMinute;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof MinuteWindow && ((MinuteWindow) other).startMinute == this.startMinute
                && ((MinuteWindow) other).endMinute == this.endMinute;
    }

    @Override
    public final int hashCode() {
        return this.startMinute * 31 + this.endMinute;
    }
}
