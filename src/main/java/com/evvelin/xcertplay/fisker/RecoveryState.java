/*
 * Lists six named states as enum constants; their order fixes each constant's ordinal.
 */
package com.evvelin.xcertplay.fisker;

public enum RecoveryState {

  NOT_PARKED, GEAR_UNKNOWN, CARPLAY_RUNNING, PARTS_MISSING, SWITCH_MISSING, NOTHING_TO_TRY

}
