/*
 * Result of one settings import as the HTTP import route reports it: how many entries were applied
 * and skipped, and whether the input was invalid. Two outcomes are equal exactly when all three
 * fields match.
 */
package com.evvelin.xcertplay.backup;

import unnamed.LogFormat;

final public class SettingsImportOutcome {
    public final int applied, skipped;
    public final boolean invalid;

    public SettingsImportOutcome(int applied, int skipped, boolean invalid) {
        this.applied = applied;
        this.skipped = skipped;
        this.invalid = invalid;
    }

    @Override
    public final int hashCode() {
        // Mixes all three fields that equals compares, so equal outcomes share a hash.
        int hash = Integer.hashCode(this.applied) * 31;
        hash = LogFormat.hashStep(this.skipped, hash, 31);
        return Boolean.hashCode(this.invalid) + hash;
    }

    @Override
    public final String toString() {
        // Gives text like SettingsImportOutcome(applied=3, skipped=1, invalid=false).
        return LogFormat.appendFields(
                LogFormat.startBuilder("SettingsImportOutcome(applied=", this.applied, ", skipped=", this.skipped, ", invalid="),
                this.invalid,
                ")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return other instanceof SettingsImportOutcome
                    && this.applied == ((SettingsImportOutcome) other).applied
                    && this.skipped == ((SettingsImportOutcome) other).skipped
                    && this.invalid == ((SettingsImportOutcome) other).invalid;
        } else {
            return true;
        }
    }
}
