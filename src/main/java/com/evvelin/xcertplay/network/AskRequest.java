/*
 * Value object for one query: an id, a unicast flag and a list of types. Equality and hashing
 * cover all three fields, so requests with the same fields are interchangeable in hashed
 * collections.
 */
package com.evvelin.xcertplay.network;

import java.util.ArrayList;
import unnamed.xs1;


public final class AskRequest {
    public final int requestId;
    public final boolean unicast;
    public final ArrayList types;

    public AskRequest(int id, boolean unicast, ArrayList types) {
        this.requestId = id;
        this.unicast = unicast;
        this.types = types;
    }

    /**
     * types must be non-null, because equals and hashCode call it directly. List equality is
     * order-sensitive, so the same types in another order make two requests unequal.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AskRequest) {
                AskRequest request = (AskRequest) other;
                if (this.requestId == request.requestId
                        && this.unicast == request.unicast
                        && this.types.equals(request.types)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.types.hashCode()
                + xs1.d(
                        Integer.hashCode(this.requestId) * 31,
                        31,
                        this.unicast);
    }

    public final String toString() {
        return "Ask(id=" + this.requestId + ", unicast=" + this.unicast + ", types=" + this.types + ")";
    }
}
