package com.evvelin.xcertplay;

/**
 * What a touch lands on while the quick menu is open: one of its cards, or CarPlay behind it.
 */
public enum TouchTarget {
    MENU,
    CARPLAY
}
