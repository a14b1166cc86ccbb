package com.evvelin.xcertplay;

/**
 * The companion object of IconId.
 */
public final class IconIdCompanion {
}
