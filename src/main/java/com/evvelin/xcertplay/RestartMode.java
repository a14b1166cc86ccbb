/*
 * Levels of restart a change needs: none, app restart, or suggested reboot.
 */
package com.evvelin.xcertplay;

public enum RestartMode {
   NONE,
   RESTART_APP,
   ADVISE_REBOOT;
}
