/*
 * Enumerates five policy states; declaration order fixes each constant's ordinal.
 */
package com.evvelin.xcertplay.update;

public enum ExistingPolicy {
	KEEP,
	DROP,
	CHECKING,
	NO_INTERNET,
	QUEUED_CAR_WIFI,
}
