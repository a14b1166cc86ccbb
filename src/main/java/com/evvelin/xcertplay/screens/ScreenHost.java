/*
 * Marker type for the host object given to ScreenPresenter.
 */
package com.evvelin.xcertplay.screens;

public interface ScreenHost {}
