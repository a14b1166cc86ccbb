package com.evvelin.xcertplay.airplay;

/** A knob event for the phone: wheel steps and the button flags. */
public final class NavigationEvent {
    public final int wheelDelta;
    public final int flags;

    public NavigationEvent(int wheelDelta, int flags) {
        this.wheelDelta = wheelDelta;
        this.flags = flags;
    }
}
