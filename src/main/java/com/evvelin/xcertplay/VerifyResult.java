/*
 * Value holder for a verification outcome: the AdbState, a map of verified entries and a set of
 * commands that failed. It provides field-by-field equality, a matching hash and a readable
 * toString.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.adb.AdbState;

import java.util.Map;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.EmptyMapping;
import unnamed.EmptySetValue;

public final class VerifyResult {
    public final AdbState access;
    public final Map verified;
    public final Set commandsFailed;

    public VerifyResult(AdbState adbState, Map map, Set set) {
        this.access = adbState;
        this.verified = map;
        this.commandsFailed = set;
    }

    /**
     * Shorthand for a result with nothing verified and no failed commands.
     */
    public VerifyResult(AdbState adbState) {
        this(adbState, EmptyMapping.INSTANCE, EmptySetValue.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerifyResult)) {
            return false;
        }
        VerifyResult verifyResult = (VerifyResult) obj;
        // access is compared by reference; the map and the set are compared by content.
        if (this.access != verifyResult.access) {
            return false;
        }
        if (!ContentEquality.areEqual(this.verified, verifyResult.verified)) {
            return false;
        }
        Object command = this.commandsFailed;
        Object command2 = verifyResult.commandsFailed;
        return ContentEquality.areEqual(command, command2);
    }

    @Override
    public final int hashCode() {
        // The usual 31-multiplier combination: (access * 31 + verified) * 31 + commandsFailed.
        return this.commandsFailed.hashCode() + ((this.verified.hashCode() + (this.access.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Result(access=" + this.access + ", verified=" + this.verified + ", commandsFailed=" + this.commandsFailed + ")";
    }

}
