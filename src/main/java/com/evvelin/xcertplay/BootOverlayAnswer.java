package com.evvelin.xcertplay;

/**
 * The answer to the boot overlay question, stored by name under "boot_overlay_answer".
 */
public enum BootOverlayAnswer {
    ALLOW,
    NOT_NOW,
    NEVER
}
