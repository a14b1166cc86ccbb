/*
 * Value object pairing an action string with a VehicleState as a FiskerSupport, with field-based
 * equality and a Send(...) toString.
 */
package com.evvelin.xcertplay.fisker;

public final class SendAction extends FiskerSupport {
    public final String action;
    public final VehicleState safety;

    public SendAction(String action, VehicleState safety) {
        this.action = action;
        this.safety = safety;
    }

    @Override
    public final boolean equals(Object other) {
        // action is compared with equals but safety by identity; action must be non-null for
        // equals, and both fields for hashCode.
        if (this != other) {
            if (other instanceof SendAction) {
                SendAction send = (SendAction) other;
                if (action.equals(send.action) && safety == send.safety) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (action.hashCode() * 31) + safety.hashCode();
    }

    @Override
    public final String toString() {
        return "Send(action=" + action + ", safety=" + safety + ")";
    }
}
