/*
 * Result variant, a subclass of HotspotWifiUtils, that carries a failure message; two such results
 * are equal when their messages are equal.
 */
package com.evvelin.xcertplay.network;

// Failure result carrying its message.
public final class FailedResult extends HotspotWifiUtils {
    public final String message;

    public FailedResult(String message) {
        this.message = message;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FailedResult) {
                FailedResult other = (FailedResult) obj;
                // message is dereferenced here and in hashCode, so a null message makes both throw
                // NullPointerException.
                if (this.message.equals(other.message)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.message.hashCode();
    }

    public String toString() {
        return "Failed(message=" + this.message + ")";
    }
}
