/*
 * Immutable record of a pending wait before a new session: its kind, remaining and total
 * milliseconds, a count of recent session ends, an iPhone name and two flags. isWaiting reports
 * whether time remains for any kind other than NONE. describe turns the fields into one sentence
 * whose wording depends on the kind's ordinal. equals, hashCode and toString cover every field.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.StringsKt;
import unnamed.Unreachable;

/** A pending wait before a new session, with a readable description. */
public final class WaitState {
    public final RecoveryPhase kind;
    public final long remainingMillis;
    public final long totalMillis;
    public final int recentEnds;
    public final String iphone;
    public final boolean differentIphone;
    public final boolean plain;

    /**
     * Bits 16, 32 and 64 of defaultsMask replace iphone with null, differentIphone with false and
     * plain with false; other bits are ignored.
     */
    public WaitState(RecoveryPhase kind, long remainingMillis, long totalMillis, int recentEnds, String iphone, boolean differentIphone, boolean plain, int defaultsMask) {
        String iphoneValue = (defaultsMask & 16) != 0 ? null : iphone;
        boolean differentValue = (defaultsMask & 32) != 0 ? false : differentIphone;
        boolean plainValue = (defaultsMask & 64) != 0 ? false : plain;
        this.kind = kind;
        this.remainingMillis = remainingMillis;
        this.totalMillis = totalMillis;
        this.recentEnds = recentEnds;
        this.iphone = iphoneValue;
        this.differentIphone = differentValue;
        this.plain = plainValue;
    }

    public final boolean isWaiting() {
        // For example, a kind other than NONE with remainingMillis 0 is not waiting.
        return this.kind != RecoveryPhase.NONE && this.remainingMillis > 0L;
    }

    public final String describe() {
        String name = this.iphone;
        String target;
        if (name != null) {
            // Names with the USB: prefix are shown through usbDisplayName instead of raw.
            if (StringsKt.startsWith(name, "USB:", false)) {
                name = LogFormatter.usbDisplayName(StringsKt.removePrefix(name, "USB:"), true);
            }
            target = "iPhone ".concat(name);
        } else {
            target = null;
        }

        // Branches follow kind's ordinal. totalMillis is shown in whole seconds, truncated, so
        // 45500 ms reads "45 s".
        switch (this.kind.ordinal()) {
            case 0:
                // plain is checked before differentIphone, so when both are set the plain text
                // wins.
                if (this.plain) {
                    return "none (plain CarPlay)";
                }
                if (this.differentIphone) {
                    return "none, a different iPhone than the last session";
                }
                return "no wait";
            case 1:
                // With no iphone and totalMillis 30000 this reads "cooldown 30 s after the last
                // session end".
                return "cooldown " + this.totalMillis / 1000L + " s after "
                        + (target != null ? target.concat("'s last session end") : "the last session end");
            case 2:
                return "recovery wait " + this.totalMillis / 1000L + " s: the last session was stuck on "
                        + (target == null ? "the iPhone" : target);
            case 3:
                // With recentEnds 3, totalMillis 60000 and no iphone this reads "recovery wait 60
                // s: 3 session ends within 10 min".
                return "recovery wait " + this.totalMillis / 1000L + " s: " + this.recentEnds
                        + " session ends" + (target != null ? " of ".concat(target) : "") + " within 10 min";
            default:
                Unreachable.noWhenBranchMatched();
                return null;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.kind.hashCode();
        long remaining = this.remainingMillis;
        // Each long is folded high bits into low bits. A null iphone contributes 0, which matches
        // the null-aware comparison in equals.
        result = result * 31 + (int) (remaining ^ remaining >>> 32);
        long total = this.totalMillis;
        result = result * 31 + (int) (total ^ total >>> 32);
        result = result * 31 + this.recentEnds;
        String name = this.iphone;
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + Boolean.hashCode(this.differentIphone);
        result = result * 31 + Boolean.hashCode(this.plain);
        return result;
    }

    @Override
    public final String toString() {
        return "Wait(kind=" + this.kind + ", remainingMillis=" + this.remainingMillis
                + ", totalMillis=" + this.totalMillis + ", recentEnds=" + this.recentEnds
                + ", iphone=" + this.iphone + ", differentIphone=" + this.differentIphone + ", plain="
                + this.plain + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof WaitState)) {
            return false;
        } else {
            WaitState that = (WaitState) other;
            if (this.kind != that.kind) {
                return false;
            } else if (this.remainingMillis != that.remainingMillis) {
                return false;
            } else if (this.totalMillis != that.totalMillis) {
                return false;
            } else if (this.recentEnds != that.recentEnds) {
                return false;
            } else if (!ContentEquality.areEqual(this.iphone, that.iphone)) {
                return false;
            } else if (this.differentIphone != that.differentIphone) {
                return false;
            } else {
                return this.plain == that.plain;
            }
        }
    }
}
