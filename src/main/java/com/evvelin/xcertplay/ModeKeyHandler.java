/*
 * Decides the result of one wheel key each time it is invoked as a Task. The zoom mode flag lives
 * in the shared modeState object, so it carries over between calls and between handlers built on
 * the same object.
 */
package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Turns a wheel key into a key result: MODE toggles zoom mode, and ZOOM_IN / ZOOM_OUT
 * only act while zoom mode is on. A result from the delegate takes precedence.
 */
public final class ModeKeyHandler implements Task {
    public final Task delegate;
    public final SerialTaskRunner modeState;
    public final WheelKey action;
    public final boolean enabled;
    public final boolean suppressed;

    public ModeKeyHandler(Task delegate, SerialTaskRunner modeState, WheelKey action, boolean enabled, boolean suppressed) {
        this.delegate = delegate;
        this.modeState = modeState;
        this.action = action;
        this.enabled = enabled;
        this.suppressed = suppressed;
    }

    @Override
    public final Object invoke() {
        Task delegate = this.delegate;
        // A missing delegate, or one that returns null, falls through to the wheel key logic
        // below.
        if (delegate != null) {
            KeyEventResult delegated = (KeyEventResult) delegate.invoke();
            if (delegated != null) {
                return delegated;
            }
        }
        SerialTaskRunner modeState = this.modeState;
        WheelKey action = this.action;
        // With no key, when not enabled or when suppressed, the result is PASS and the mode flag
        // is left untouched.
        if (action != null && enabled && !suppressed) {
            boolean active = modeState.active;
            if (action == WheelKey.MODE) {
                // The flag is flipped before returning, so the result names the new state: a flag
                // that was false gives MODE_ON.
                modeState.active = !active;
                if (!active) {
                    return KeyEventResult.MODE_ON;
                }
                return KeyEventResult.MODE_OFF;
            }
            if (active) {
                if (action == WheelKey.ZOOM_IN || action == WheelKey.ZOOM_OUT) {
                    if (action == WheelKey.ZOOM_IN) {
                        return KeyEventResult.ZOOM_IN;
                    }
                    return KeyEventResult.ZOOM_OUT;
                }
            }
            // Any other key, or a zoom key while mode is off, passes.
            return KeyEventResult.PASS;
        }
        return KeyEventResult.PASS;
    }
}
