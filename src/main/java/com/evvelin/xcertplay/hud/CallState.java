/*
 * Lists the three phases a call can be in: ringing, dialing, active.
 */
package com.evvelin.xcertplay.hud;

public enum CallState { RINGING, DIALING, ACTIVE }
