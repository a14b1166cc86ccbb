/*
 * Value object for a call, made of a status code, a name and an optional start time. equals,
 * hashCode and toString all cover these three fields.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Call {
    public final int status;
    public final String name;
    public final Long activeSince;

    public Call(int status, String name, Long activeSince) {
        this.status = status;
        this.name = name;
        this.activeSince = activeSince;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Call)) {
                return false;
            }
            Call call = (Call) obj;
            // name is dereferenced, so comparing a Call whose name is null throws
            // NullPointerException. activeSince goes through ContentEquality.areEqual instead.
            if (!(this.status == call.status && this.name.equals(call.name) && ContentEquality.areEqual(this.activeSince, call.activeSince))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash chains status, then name through LogFormat.hashWith, then adds the activeSince
        // hash or 0 when it is null. Calls that are equal by equals therefore hash alike.
        int hash = Integer.hashCode(this.status);
        int hash2 = 31 * hash;
        int result = LogFormat.hashWith(hash2, 31, this.name);
        Long since = this.activeSince;
        return result + (since == null ? 0 : since.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Call(status=");
        sb.append(this.status);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", activeSince=");
        sb.append(this.activeSince);
        sb.append(")");
        String result = sb.toString();
        return result;
    }
}
