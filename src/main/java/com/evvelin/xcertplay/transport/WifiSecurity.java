package com.evvelin.xcertplay.transport;

/** Security of the car's Wi-Fi as sent to the iPhone; code is the iAP2 value. */
public enum WifiSecurity {
    NONE(0),
    WPA_WPA2(2),
    WPA3_TRANSITION(3),
    WPA3_ONLY(4);

    public final int code;

    WifiSecurity(int code) {
        this.code = code;
    }
}
