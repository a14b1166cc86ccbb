/*
 * Holds a device's id, type and name, with equality, hashing and text form built from all three
 * fields.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

public final class DeviceInfo {
    public final int deviceId;
    public final int deviceType;
    public final String deviceName;

    public DeviceInfo(int deviceId, int deviceType, String deviceName) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeviceInfo) {
                DeviceInfo other = (DeviceInfo) o;
                // deviceName is dereferenced here and in hashCode, so it must not be null on this
                // object; a null name on the other object simply compares unequal.
                if (deviceId == other.deviceId && deviceType == other.deviceType
                        && deviceName.equals(other.deviceName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier chain over id, type and name, matching the fields equals compares.
        int hash = Integer.hashCode(deviceId) * 31;
        hash = LogFormat.hashInt(deviceType, hash, 31);
        return deviceName.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return LogFormat.finish(LogFormat.builderOfInts("Device(id=", deviceId, ", type=", deviceType,
                ", name="), deviceName, ")");
    }
}
