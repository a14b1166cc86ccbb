package com.evvelin.xcertplay;

/** State kept by ServiceControl while it prepares a service restart. */
public final class ServiceControlState {
}
