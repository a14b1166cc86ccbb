/*
 * Immutable result of FeedbackSender.submit: the issue number, its page URL, and whether the
 * report was added as a comment. equals and hashCode both use all three fields.
 */
package com.evvelin.xcertplay.update;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class SentIssue {
    public final int number;
    public final String url;
    /**
     * True only when submit commented on an existing issue; false for a found or newly opened
     * issue.
     */
    public final boolean added;

    public SentIssue(int number, String url, boolean added) {
        this.number = number;
        this.url = url;
        this.added = added;
    }

    @Override
    public final int hashCode() {
        int hash = LogFormat.hashWith(Integer.hashCode(this.number) * 31, 31, this.url);
        return Boolean.hashCode(this.added) + hash;
    }

    @Override
    public final String toString() {
        return xs1.n(xs1.p(this.number, "Sent(number=", ", url=", this.url, ", added="), this.added, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        // Same instance, or a SentIssue with equal number and added whose url passes q31.i.
        if (this != obj) {
            if (obj instanceof SentIssue) {
                SentIssue sentIssue = (SentIssue) obj;
                if (this.number == sentIssue.number && q31.i(this.url, sentIssue.url) && this.added == sentIssue.added) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
