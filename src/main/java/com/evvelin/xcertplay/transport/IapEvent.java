package com.evvelin.xcertplay.transport;

/** A USB permission outcome for a device: UsbPermissionGrant or PermissionDenied. */
public abstract class IapEvent {
}
