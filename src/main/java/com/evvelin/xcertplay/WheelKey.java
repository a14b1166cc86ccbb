package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The roles a steering wheel key can take, each with the key it has until the user binds another
 * one (key code, scan code 0, any device).
 */
public enum WheelKey {
    // 168 and 169 are KEYCODE_ZOOM_IN and KEYCODE_ZOOM_OUT.
    ZOOM_IN(new ProtocolVersion(168, 0, "")),
    ZOOM_OUT(new ProtocolVersion(169, 0, "")),
    PREVIOUS(new ProtocolVersion(88, 0, "")),
    NEXT(new ProtocolVersion(87, 0, "")),
    SELECT(new ProtocolVersion(23, 0, "")),
    MODE(new ProtocolVersion(82, 0, "")),
    JOYSTICK(new ProtocolVersion(0, 0, "")),
    SIRI(new ProtocolVersion(231, 0, "")),
    MEDIA_PLAY_PAUSE(new ProtocolVersion(0, 0, ""));

    public static final EnumList entries = new EnumList(values());

    public final ProtocolVersion defaultBinding;

    WheelKey(ProtocolVersion defaultBinding) {
        this.defaultBinding = defaultBinding;
    }
}
