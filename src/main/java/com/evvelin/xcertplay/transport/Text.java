/*
 * Content variant holding one non-null string, with equality and hash taken from that string
 * alone.
 */
package com.evvelin.xcertplay.transport;
import unnamed.xs1;
import unnamed.q31;


public final class Text extends Content {
    public final String value;

    public Text(String string) {
        // getClass() throws NullPointerException on a null argument, so value is never null.
        string.getClass();
        this.value = string;
    }

    @Override
    public String toString() {
        return xs1.j("Text(value=", this.value, ")");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Text)) {
            return false;
        }
        return q31.i(this.value, ((Text) other).value);
    }

    @Override
    public int hashCode() {
        // Uses the string's own hash, so Text objects with equal strings hash alike.
        return this.value.hashCode();
    }
}
