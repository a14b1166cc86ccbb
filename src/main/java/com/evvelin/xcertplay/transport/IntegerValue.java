/*
 * Content variant holding one long integer. Equality and hash depend only on that value, and
 * toString labels it as an Integer through LogFormat.wrap.
 */
package com.evvelin.xcertplay.transport;

import unnamed.LogFormat;

public final class IntegerValue extends Content {
    public final long value;

    public IntegerValue(long value) {
        this.value = value;
    }


    public String toString() {
        return LogFormat.wrap(this.value, "Integer(value=", ")");
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IntegerValue)) {
            return false;
        } else {
            IntegerValue that = (IntegerValue) other;
            return this.value == that.value;
        }
    }


    public int hashCode() {
        return Long.hashCode(this.value);
    }
}
