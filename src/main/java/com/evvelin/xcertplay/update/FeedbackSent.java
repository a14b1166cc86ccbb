/*
 * Immutable update state that records a feedback number and whether that feedback was added, with
 * value-style equality over both fields. UpdateNotifier.showFeedbackNotification builds one and
 * gives it to a registered listener when there is one.
 */
package com.evvelin.xcertplay.update;

public final class FeedbackSent extends UpdateState {
    public final int number;
    public final boolean added;

    public FeedbackSent(final int number, final boolean added) {
        super();
        this.number = number;
        this.added = added;
    }

    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof FeedbackSent) {
                if (this.number != ((FeedbackSent) other).number) {
                    return false;
                }
                if (this.added != ((FeedbackSent) other).added) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Example: number 3 with added true gives 3*31 + 1231 = 1324, so equal objects always
        // share a hash.
        return Boolean.hashCode(this.added) + Integer.hashCode(this.number) * 31;
    }

    public final String toString() {
        return "FeedbackSent(number=" + this.number + ", added=" + this.added + ")";
    }
}
