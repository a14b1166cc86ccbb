package com.evvelin.xcertplay;

import unnamed.EnumList;

/** What the wheel zoom keys do: toggle zoom on and off, or zoom for as long as held. */
public enum WheelBehaviour {
    TOGGLE,
    TIMED;

    public static final EnumList entries = new EnumList(values());
}
