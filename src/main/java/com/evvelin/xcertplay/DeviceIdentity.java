/*
 * Value type holding three ways a phone can be identified, with field-by-field equality and a
 * single id that prefers the Bluetooth address.
 */
package com.evvelin.xcertplay;

import java.util.Locale;

import unnamed.ContentEquality;
import unnamed.StringsKt;

public final class DeviceIdentity {
    public final String serial;
    public final String bluetooth;
    public final String deviceName;

    public DeviceIdentity(String serial, String bluetooth, String deviceName) {
        this.serial = serial;
        this.bluetooth = bluetooth;
        this.deviceName = deviceName;
    }

    /**
     * Bluetooth address when known, otherwise a "USB:"-prefixed key built from the serial,
     * or null when neither is set.
     */
    public final String getDeviceId() {
        if (bluetooth != null) return bluetooth;
        if (serial != null) {
            // Dashes are removed before trimming, and the case round-trip ends in upper case:
            // serial "ab-12 " becomes "ab12", giving "USB:AB12".
            String key = StringsKt.trim(StringsKt.replace(serial, "-", "")).toString();
            return "USB:".concat(key.toLowerCase(Locale.ROOT).toUpperCase(Locale.ROOT));
        }
        return null;
    }

    @Override
    public final String toString() {
        return "Identity(serial=" + serial + ", bluetooth=" + bluetooth + ", name=" + deviceName + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceIdentity)) {
            return false;
        }
        DeviceIdentity identity = (DeviceIdentity) other;
        if (!ContentEquality.equal(serial, identity.serial)) {
            return false;
        }
        if (!ContentEquality.equal(bluetooth, identity.bluetooth)) {
            return false;
        }
        if (!ContentEquality.equal(deviceName, identity.deviceName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields count as 0, and the result is (serial * 31 + bluetooth) * 31 + name, using
        // each string's own hash.
        int hash = (serial == null ? 0 : serial.hashCode()) * 31;
        hash = (hash + (bluetooth == null ? 0 : bluetooth.hashCode())) * 31;
        return hash + (deviceName != null ? deviceName.hashCode() : 0);
    }
}
