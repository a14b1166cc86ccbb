/*
 * Two navigation actions: selecting the focused item and going back.
 */
package com.evvelin.xcertplay;

public enum NavigationAction {
    SELECT,
    BACK
}
