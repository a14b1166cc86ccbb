/*
 * Transmit signal definition made of a name plus startBit, length and init, with equality and
 * hashing over all four fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class TxSignal {
    public final String name;
    public final int startBit;
    public final int length;
    public final int init;

    /**
     * Takes the name last, although it is the first field and the first value printed by toString.
     */
    public TxSignal(int startBit, int length, int init, String name) {
        this.name = name;
        this.startBit = startBit;
        this.length = length;
        this.init = init;
    }

    public final int hashCode() {
        // Folds name, startBit, length and init in that order through LogFormat.hashInt; a null
        // name throws here.
        return Integer.hashCode(this.init) + LogFormat.hashInt(this.length, LogFormat.hashInt(this.startBit, this.name.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder startIntFirst = LogFormat.startIntFirst(this.startBit, "TxSignal(name=", this.name, ", startBit=", ", length=");
        return LogFormat.endFieldsWithInts(startIntFirst, this.length, ", init=", this.init, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TxSignal) {
            TxSignal txSignal = (TxSignal) obj;
            // name is compared by content and the three ints with ==; any mismatch falls through
            // to false.
            if (ContentEquality.areEqual(this.name, txSignal.name) && this.startBit == txSignal.startBit && this.length == txSignal.length && this.init == txSignal.init) {
                return true;
            }
        }
        return false;
    }
}
