/*
 * Wraps the SentIssue from a send that actually happened. equals, hashCode and toString all
 * delegate to that issue, which must be non-null because it is dereferenced without checks.
 */
package com.evvelin.xcertplay.update;

/** Отправка реально была — отдаем её результат. */
public final class SentOutcome extends SendOutcome {

    public final SentIssue sent;

    public SentOutcome(SentIssue sent) {
        this.sent = sent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SentOutcome) {
                SentOutcome outcome = (SentOutcome) other;
                if (sent.equals(outcome.sent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return sent.hashCode();
    }

    @Override
    public final String toString() {
        return "Sent(sent=" + sent + ")";
    }

}
