/*
 * Pairs a SendOutcome with an optional failure Throwable as a single value. Either field may be
 * null, and equals and hashCode handle that case.
 */
package com.evvelin.xcertplay.update;

import unnamed.ContentEquality;

public final class SendResult {

    public final SendOutcome outcome;
    public final Throwable failure;

    public SendResult(SendOutcome outcome, Throwable failure) {
        this.outcome = outcome;
        this.failure = failure;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendResult)) {
            return false;
        }
        SendResult result = (SendResult) other;
        // Both fields are nullable, so both go through ContentEquality.same instead of a direct
        // equals call.
        if (!ContentEquality.same(outcome, result.outcome)) {
            return false;
        }
        if (!ContentEquality.same(failure, result.failure)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SendOutcome outcome = this.outcome;
        // A null field contributes 0: with both null the hash is 0, and with only outcome set it
        // is outcome.hashCode() * 31.
        int result = (outcome == null ? 0 : outcome.hashCode()) * 31;
        Throwable failure = this.failure;
        return result + (failure != null ? failure.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Result(outcome=" + outcome + ", failure=" + failure + ")";
    }

}
