/*
 * Six outcomes of a hotspot auto-enable attempt, each carrying the text that autoEnable logs after
 * "car hotspot auto-enable: ".
 */
package com.evvelin.xcertplay.network;

/** Result of a car-hotspot auto-enable attempt. */
public enum AutoEnableResult {
    /**
     * READY and CANCELLED are the only results that skip the extra Android state line autoEnable
     * logs on failure.
     */
    READY("Car hotspot is on"),
    PERMISSION_REQUIRED("Hotspot control permission is missing"),
    UNSUPPORTED("This firmware does not support automatic hotspot startup"),
    FAILED("The car could not start its hotspot"),
    TIMED_OUT("Timed out waiting for the car hotspot"),
    CANCELLED("Hotspot startup was cancelled");

    public final String message;

    AutoEnableResult(String message) {
        this.message = message;
    }
}
