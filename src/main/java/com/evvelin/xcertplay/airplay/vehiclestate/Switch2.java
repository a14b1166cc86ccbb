/*
 * Describes an on/off switch whose texts, labels, symbols, starting state and inverted flag are
 * all picked by bits of one int. The constructor is the only place values are chosen; equals,
 * hashCode and toString then read the eight stored fields. hashCode and toString also carry two
 * fixed zero color values that are not stored.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

/**
 * On/off switch with texts, labels and symbols for both states.
 */
public final class Switch2 extends AirPlayMessages {
    public final boolean initial;
    public final String onText;
    public final String offText;
    public final String onLabel;
    public final String offLabel;
    public final String onSymbol;
    public final String offSymbol;
    public final boolean inverted;

    /** The bits of [defaults] pick the texts and drop labels and symbols. */
    public Switch2(int defaults, boolean initialValue) {
        this.initial = (defaults & 1) != 0 ? false : initialValue;
        // Both branches yield a string, so onText and offText are never null.
        this.onText = (defaults & 2) != 0 ? "On" : "Open";
        this.offText = (defaults & 4) != 0 ? "Off" : "Closed";
        this.onLabel = (defaults & 8) != 0 ? null : "Locked";
        this.offLabel = (defaults & 16) != 0 ? null : "Unlocked";
        this.onSymbol = (defaults & 32) != 0 ? null : "lock.fill";
        this.offSymbol = (defaults & 64) != 0 ? null : "lock.open.fill";
        this.inverted = (defaults & 512) == 0;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Switch2) {
                Switch2 s = (Switch2) other;
                // Compares every stored field. The texts use String.equals, since they are never
                // null; the optional labels and symbols go through areEqual.
                return this.initial == s.initial && this.onText.equals(s.onText) && this.offText.equals(s.offText) && unnamed.ContentEquality.areEqual(this.onLabel, s.onLabel) && unnamed.ContentEquality.areEqual(this.offLabel, s.offLabel) && unnamed.ContentEquality.areEqual(this.onSymbol, s.onSymbol) && unnamed.ContentEquality.areEqual(this.offSymbol, s.offSymbol) && this.inverted == s.inverted;
            }
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        int initialHash = Boolean.hashCode(this.initial) * 31;
        int result = unnamed.LogFormat.hashWith(unnamed.LogFormat.hashWith(initialHash, 31, this.onText), 31, this.offText);
        String onLabel = this.onLabel;
        int offSymbolHash = 0;
        result = (result + (onLabel == null ? 0 : onLabel.hashCode())) * 31;
        String offLabel = this.offLabel;
        result = (result + (offLabel == null ? 0 : offLabel.hashCode())) * 31;
        String onSymbol = this.onSymbol;
        result = (result + (onSymbol == null ? 0 : onSymbol.hashCode())) * 31;
        String offSymbol = this.offSymbol;
        if (offSymbol != null) {
            offSymbolHash = offSymbol.hashCode();
        }
        // Two 0L terms are folded in after offSymbol, matching the onColor=0 and offColor=0 that
        // toString prints; inverted is added last without a multiply.
        return Boolean.hashCode(this.inverted) + unnamed.LogFormat.hashWith(unnamed.LogFormat.hashWith((result + offSymbolHash) * 31, 31, 0L), 31, 0L);
    }

    public final String toString() {
        boolean initial = this.initial;
        String onText = this.onText;
        String offText = this.offText;
        String onLabel = this.onLabel;
        String offLabel = this.offLabel;
        String onSymbol = this.onSymbol;
        String offSymbol = this.offSymbol;
        boolean inverted = this.inverted;
        // The printed name is Switch rather than the class name, and the two colors are written as
        // fixed zeros.
        StringBuilder builder = new StringBuilder("Switch(initial=");
        builder.append(initial);
        builder.append(", onText=");
        builder.append(onText);
        builder.append(", offText=");
        unnamed.LogFormat.appendFields(builder, offText, ", onLabel=", onLabel, ", offLabel=");
        unnamed.LogFormat.appendFields(builder, offLabel, ", onSymbol=", onSymbol, ", offSymbol=");
        builder.append(offSymbol);
        builder.append(", onColor=0, offColor=0, inverted=");
        builder.append(inverted);
        builder.append(")");
        return builder.toString();
    }
}
