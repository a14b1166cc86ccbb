/*
 * Outcome of a join attempt: a JoinStatus code, an optional token and a rollback flag.
 * AdbHotspotSession returns one for each status it reports, and HotspotWifiUtils.parseJoinCommand
 * builds one from shell output.
 */
package com.evvelin.xcertplay.network;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Result {

    public final JoinStatus code;
    public final String token;
    public final boolean rollback;

    public Result(JoinStatus joinStatus, String str, boolean z) {
        this.code = joinStatus;
        this.token = str;
        this.rollback = z;
    }

    /**
     * Status-only form with a null token and rollback false, used for BUSY, CANCELLED and the ADB
     * failure states.
     */
    public Result(JoinStatus joinStatus) {
        this(joinStatus, null, false);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Result(code=");
        stringBuilder.append(this.code);
        stringBuilder.append(", token=");
        stringBuilder.append(this.token);
        stringBuilder.append(", rollback=");
        return LogFormat.finish(stringBuilder, this.rollback, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Result)) {
            return false;
        }
        Result result = (Result) obj;
        if (this.code != result.code) {
            return false;
        }
        if (!ContentEquality.areEqual(this.token, result.token)) {
            return false;
        }
        return this.rollback == result.rollback;
    }

    public final int hashCode() {
        int hashCode = this.code.hashCode() * 31;
        String str = this.token;
        // Computes ((code*31) + token)*31 + rollback, with a null token counted as 0, from the
        // same three fields that equals checks.
        return Boolean.hashCode(this.rollback) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }
}
