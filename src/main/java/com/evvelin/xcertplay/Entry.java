/*
 * An immutable pairing of a DebugLogger with one log line, with value equality and hashing over
 * both fields, so equal pairs collapse in sets and maps.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;

public final class Entry {
    public final String line;
    public final DebugLogger target;

    public Entry(DebugLogger debugLogger, String str) {
        // getClass() throws on a null logger.
        debugLogger.getClass();
        this.target = debugLogger;
        this.line = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Entry) {
            Entry entry = (Entry) other;
            if (ContentEquality.areEqual(this.target, entry.target) && this.line.equals(entry.line)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 * target + line, over the same fields equals compares, so
        // equal entries hash alike.
        return this.line.hashCode() + (this.target.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Entry(target=" + this.target + ", line=" + this.line + ")";
    }
}
