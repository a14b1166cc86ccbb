/*
 * Update state naming a ready release by its tag, with equality and hash based only on that tag.
 */
package com.evvelin.xcertplay.update;

import unnamed.LogFormat;

public final class UpdateReady extends UpdateState {
    public final String tag;

    public UpdateReady(final String tag) {
        super();
        this.tag = tag;
    }

    /**
     * tag is dereferenced here and in hashCode, so it must not be null.
     */
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof UpdateReady) {
                if (this.tag.equals(((UpdateReady) other).tag)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public final String toString() {
        return LogFormat.concat("UpdateReady(tag=", this.tag, ")");
    }

    public final int hashCode() {
        return this.tag.hashCode();
    }
}
