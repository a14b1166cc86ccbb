package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.NavigationEvent;

/**
 * Sends a focus-navigation event (wheel joystick) to the iPhone.
 */
public interface NavigationSender {
    void dispatch(NavigationEvent event);
}
