package com.evvelin.xcertplay.hud;

/** A BYD device feature: the class holding its id constant, the constant's name and the device id. */
public final class BydFeatureSpec {
    public final String className;
    public final String fieldName;
    public final int deviceId;

    public BydFeatureSpec(String className, String fieldName, int deviceId) {
        this.className = className;
        this.fieldName = fieldName;
        this.deviceId = deviceId;
    }
}
