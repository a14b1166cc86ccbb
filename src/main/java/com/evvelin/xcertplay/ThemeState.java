package com.evvelin.xcertplay;

/** The Liquid Glass theme state that ThemeManager keeps for the whole process. */
public final class ThemeState {
}
