/*
 * Two scopes, COMPONENT and PACKAGE, used as a Journal's target.
 */
package com.evvelin.xcertplay.hud;

public enum TargetScope {
    COMPONENT,
    PACKAGE;
}
