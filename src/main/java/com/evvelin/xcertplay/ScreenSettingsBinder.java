package com.evvelin.xcertplay;

import com.coastplay.R;

import unnamed.Source;
import unnamed.UnaryFunction;

/**
 * The system-bar switches of the screen section. addSwitch adds one switch row from its title,
 * its state and its change handler.
 */
public abstract class ScreenSettingsBinder {
    public static void bind(int statusBarHidden, int navigationBarHidden, UnaryFunction onStatusBar, UnaryFunction onNavigationBar,
                            Source addSwitch) {
        addSwitch.invoke(R.string.hide_the_status_bar, statusBarHidden != 0, onStatusBar);
        addSwitch.invoke(R.string.hide_the_navigation_bar, navigationBarHidden != 0, onNavigationBar);
    }
}
