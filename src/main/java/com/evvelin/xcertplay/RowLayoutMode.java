package com.evvelin.xcertplay;

/**
 * How an action row fits its width: everything on one line, the button shown as an icon, or the
 * text over two lines.
 */
public enum RowLayoutMode {
    FULL,
    ICON,
    TWO_LINES
}
