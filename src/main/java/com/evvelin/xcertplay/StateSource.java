package com.evvelin.xcertplay;

import unnamed.AnimatedValue;

/** Gives DispatchTask's opcode 2 the current value of an animation. */
public final class StateSource {
    public final AnimatedValue state;

    public StateSource(AnimatedValue state) {
        this.state = state;
    }
}
