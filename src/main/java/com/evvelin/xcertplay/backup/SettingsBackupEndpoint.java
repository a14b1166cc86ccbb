/*
 * Holds a port, a token and a code as an immutable value, with equality, hashing and a readable
 * text form built from all three fields.
 */
package com.evvelin.xcertplay.backup;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.StringsKt;

public final class SettingsBackupEndpoint {
    public final int port;
    public final String token;
    public final String code;

    public SettingsBackupEndpoint(int port, String token, String code) {
        this.port = port;
        this.token = token;
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingsBackupEndpoint e)) {
            return false;
        }
        // Compares port by value, token with String.equals and code through ContentEquality.same.
        return port == e.port && token.equals(e.token) && ContentEquality.same(code, e.code);
    }

    @Override
    public final int hashCode() {
        // Mixes code, port and token, the same fields that equals compares.
        return code.hashCode()
                + LogFormat.hashWith(Integer.hashCode(port) * 31, 31, token);
    }

    @Override
    public final String toString() {
        // Builds the text from the literal fragments with port, token and code placed between
        // them, token included.
        return StringsKt.concat(StringsKt.concatInt(port, "SettingsBackupEndpoint(port=", ", token=", token, ", code="), code, ")");
    }
}
