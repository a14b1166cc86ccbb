package com.evvelin.xcertplay.fisker;

/** Whether the car lets the battery charge: allowed, or allowed only because the driver overrode a limit. */
public final class ChargePermission extends ConnectionState {
    public final boolean allowed;
    public final boolean overridden;

    public ChargePermission(boolean allowed, boolean overridden) {
        this.allowed = allowed;
        this.overridden = overridden;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChargePermission && allowed == ((ChargePermission) obj).allowed
                && overridden == ((ChargePermission) obj).overridden;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(allowed) * 31 + Boolean.hashCode(overridden);
    }

    @Override
    public String toString() {
        return "ChargePermission(allowed=" + allowed + ", overridden=" + overridden + ")";
    }
}
