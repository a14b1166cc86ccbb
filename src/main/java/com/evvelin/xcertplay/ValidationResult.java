/*
 * Immutable outcome pairing a pass or fail flag with a report text, compared and hashed by both
 * fields.
 */
package com.evvelin.xcertplay;

public final class ValidationResult {
    public final boolean success;
    public final String report;

    /**
     * Arguments come report first, then flag, the reverse of the field order.
     */
    public ValidationResult(String str, boolean success) {
        this.success = success;
        this.report = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValidationResult) {
                ValidationResult g = (ValidationResult) other;
                if (this.success != g.success || !report.equals(g.report)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Boolean bool = this.success;
        // Boolean hashes to 1231 for true and 1237 for false, so a passing result hashes to
        // report.hashCode() + 38161.
        int hash = bool.hashCode();
        return this.report.hashCode() + (hash * 31);
    }

    @Override
    public final String toString() {
        boolean success = this.success;
        return "Result(success=" + success + ", report=" + this.report + ")";
    }
}
