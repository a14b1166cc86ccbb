package com.evvelin.xcertplay.network;

/** The control service showed up on an interface; the discovery loop turns it into a Discovery. */
public final class InterfaceEvent {
    public final InterfaceTarget target;

    public InterfaceEvent(InterfaceTarget target) {
        this.target = target;
    }
}
