package com.evvelin.xcertplay;

/**
 * Ends joystick mode after the wheel keys have been idle for a while.
 */
public final class JoystickTimeout implements Runnable {
    public final WheelKeyService service;

    public JoystickTimeout(WheelKeyService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.hideJoystick();
        this.service.setJoystickMode(false);
        ConnectionGate.logWheelKey("Joystick mode off after 15 s without a key");
    }
}
