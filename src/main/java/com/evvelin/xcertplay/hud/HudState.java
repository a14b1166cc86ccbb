/*
 * Three values a HUD can show: nothing, guidance, or a clear state.
 */
package com.evvelin.xcertplay.hud;

public enum HudState { NONE, GUIDANCE, CLEAR }
