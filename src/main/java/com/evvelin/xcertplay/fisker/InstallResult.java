/*
 * Four results: INSTALLED, SAME, DIFFERS and FAILED.
 */
package com.evvelin.xcertplay.fisker;

public enum InstallResult {
    INSTALLED,
    SAME,
    DIFFERS,
    FAILED
}
