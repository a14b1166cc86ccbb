/*
 * Maps the three failure kinds implementing this interface to text. Cause, StartupFailed and
 * UsbFailure each get a string resource for the user message and a short tag for logs. Each method
 * tests the concrete type in the same order. Any other implementing type reaches
 * noWhenBranchMatched.
 */
package com.evvelin.xcertplay;

import com.coastplay.R;

import java.util.Set;

import unnamed.LogFormat;
import unnamed.Unreachable;

public interface ConnectionFailure {
    default int getMessageResId() {
        if (this instanceof Cause) {
            Set helpMessageIds = ConnectionMessages.helpMessageIds;
            // Cause delegates the lookup of its message to ConnectionMessages.
            return ConnectionMessages.errorMessageResId(((Cause) this).cause);
        } else if (this instanceof StartupFailed) {
            switch (((StartupFailed) this).failure) {
                // Both hotspot failures share one message.
                case HOTSPOT_NOT_READY:
                case HOTSPOT_CONFIGURATION:
                    return R.string.hotspot_network_not_ready;
                case WIFI_DIRECT_BESIDE_HOTSPOT:
                    return R.string.wifi_direct_refused_beside_hotspot;
                case FIRST_TCP_TIMEOUT:
                    return R.string.first_tcp_timeout;
                case BLUETOOTH_UNUSABLE:
                    return R.string.connection_help_bluetooth_unusable;
                default:
                    Unreachable.noWhenBranchMatched();
                    return 0;
            }
        } else if (this instanceof UsbFailure) {
            // The USB message depends on whether an iPhone was detected on the bus.
            return ((UsbFailure) this).iphoneDetected ? R.string.car_sees_usb_device_not_iphone : R.string.car_sees_no_usb_device;
        } else {
            Unreachable.noWhenBranchMatched();
            return 0;
        }
    }

    default String getDescription() {
        if (this instanceof Cause) {
            // Log tags are built from a "cause:", "startup:" or "usb:" prefix, so the failure kind
            // can be told apart in logs.
            return LogFormat.concat("cause:", ((Cause) this).cause.name());
        } else if (this instanceof StartupFailed) {
            return LogFormat.concat("startup:", ((StartupFailed) this).failure.name());
        } else if (this instanceof UsbFailure) {
            return ((UsbFailure) this).iphoneDetected ? "usb:other" : "usb:none";
        } else {
            Unreachable.noWhenBranchMatched();
            return null;
        }
    }
}
