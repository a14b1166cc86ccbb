/*
 * Describes which entries in one shared-preferences file survive a reset: keys listed exactly and
 * keys starting with any listed prefix are excluded by SettingsBackup.isResettable. Two rules
 * compare by the contents of both collections.
 */
package com.evvelin.xcertplay.backup;

import java.util.List;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;

final public class KeepRule {
    public final Set keys;
    public final List prefixes;

    public KeepRule(Set keys, List prefixes) {
        this.keys = keys;
        this.prefixes = prefixes;
    }

    /**
     * With no prefixes, only exact key matches protect an entry.
     */
    public KeepRule(Set keys) {
        this(keys, EmptyIterable.EMPTY);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof KeepRule) {
            return ContentEquality.equal(this.keys, ((KeepRule) other).keys)
                    && ContentEquality.equal(this.prefixes, ((KeepRule) other).prefixes);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines both collection hashes, so equal rules hash equally; a null keys set would
        // throw here.
        int hash = this.keys.hashCode();
        hash = hash * 31 + this.prefixes.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return "Keep(keys=" + this.keys + ", prefixes=" + this.prefixes + ")";
    }
}
