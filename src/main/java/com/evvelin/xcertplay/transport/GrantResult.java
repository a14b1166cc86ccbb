package com.evvelin.xcertplay.transport;

/** A USB grant attempt: its status, the devices attached and the devices granted. */
public final class GrantResult {
    public final GrantStatus code;
    public final int attached;
    public final int granted;

    public GrantResult(GrantStatus code, int attached, int granted) {
        this.code = code;
        this.attached = attached;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "GrantResult(code=" + code + ", attached=" + attached + ", granted=" + granted + ")";
    }
}
