package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * How a rotated CarPlay picture is scaled: smoother or sharper. Stored by name under
 * "diplay_carplay_rotation"/"picture".
 */
public enum RotationOption {
    SMOOTHER,
    SHARPER;

    public static final EnumList entries = new EnumList(values());
}
