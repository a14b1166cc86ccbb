/*
 * Result variant carrying a session; two Connected values are equal only when they hold the very
 * same session object.
 */
package com.evvelin.xcertplay.transport;

public final class Connected extends Result {
    public final ChannelCloser session;

    public Connected(ChannelCloser session) {
        this.session = session;
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Connected)) {
            return false;
        } else {
            Connected that = (Connected) other;
            return this.session == that.session;
        }
    }


    public int hashCode() {
        // Hashing through the session's hashCode stays consistent with the identity test in
        // equals; a null session makes this throw.
        return this.session.hashCode();
    }


    public String toString() {
        return "Connected(session=" + this.session + ")";
    }
}
