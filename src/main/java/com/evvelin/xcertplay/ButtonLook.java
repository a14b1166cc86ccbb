/*
 * Immutable value holding four int settings for a button: its normal fill, its fill while pressed,
 * its edge and its text. Two instances are equal exactly when all four ints match, and the hash
 * and the readable form use the same four fields in the same order.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class ButtonLook {

    public final int fill;

    public final int pressedFill;

    public final int edge;

    public final int text;



    public ButtonLook(int fill, int pressedFill, int edge, int text) {
        this.fill = fill;
        this.pressedFill = pressedFill;
        this.edge = edge;
        this.text = text;
    }


    @Override
    public final boolean equals(Object other) {
        ButtonLook l = this;
        if (l == other) return true;
        if (!(other instanceof ButtonLook)) return false;
        ButtonLook __typed = (ButtonLook) other;
        if (l.fill != __typed.fill) return false;
        if (l.pressedFill != __typed.pressedFill) return false;
        if (l.edge != __typed.edge) return false;
        if (l.text != __typed.text) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from fill times 31 and folds in pressedFill and then edge through
        // LogFormat.mixHash with multiplier 31; text is added last without a multiply.
        int r = Integer.hashCode(fill) * 31;
        r = LogFormat.mixHash(pressedFill, r, 31);
        r = LogFormat.mixHash(edge, r, 31);
        return Integer.hashCode(text) + r;
    }

    @Override
    public final String toString() {
        return LogFormat.closeLabel(
                LogFormat.labeledPrefix(
                        "ButtonLook(fill=",
                        fill,
                        ", pressedFill=",
                        pressedFill,
                        ", edge="),
                edge,
                ", text=",
                text,
                ")");
    }
}
