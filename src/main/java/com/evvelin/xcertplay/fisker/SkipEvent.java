/*
 * Event carrying only a reason string. equals and hashCode both dereference why, so it must not be
 * null.
 */
package com.evvelin.xcertplay.fisker;

public final class SkipEvent extends FiskerSupport {
    public final String why;

    public SkipEvent(String why) {
        this.why = why;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SkipEvent) && this.why.equals(((SkipEvent) obj).why);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.why.hashCode();
    }

    @Override
    public String toString() {
        return "Skip(why=" + this.why + ")";
    }
}
