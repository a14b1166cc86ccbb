/*
 * Value object for a request, made of an owner, a numeric id and a version. equals compares all
 * three fields, hashCode is built from the same fields, and toString prints them.
 */
package com.evvelin.xcertplay;

public final class RequestInfo {
    public final Object owner;
    public final int id;
    public final long version;

    /**
     * The parameter order is owner, version, id, which differs from the field and toString order.
     */
    public RequestInfo(Object owner, long version, int id) {
        this.owner = owner;
        this.id = id;
        this.version = version;
    }

    @Override
    public final String toString() {
        return "RequestInfo(owner=" + this.owner + ", id=" + this.id + ", version=" + this.version + ')';
    }

    @Override
    public final int hashCode() {
        // owner must be non-null, because both hashCode and equals call its methods directly.
        int result = this.owner.hashCode();
        result = result * 31 + this.id;
        result = result * 31 + Long.hashCode(this.version);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RequestInfo)) {
            return false;
        } else {
            RequestInfo that = (RequestInfo) other;
            if (!this.owner.equals(that.owner)) {
                return false;
            } else if (this.id != that.id) {
                return false;
            } else {
                return this.version == that.version;
            }
        }
    }

}
