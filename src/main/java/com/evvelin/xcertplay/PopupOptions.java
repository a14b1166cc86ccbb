package com.evvelin.xcertplay;

/**
 * Options of a settings choice popup, handed through to the selection it applies.
 */
public final class PopupOptions {
}
