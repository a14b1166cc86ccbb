/*
 * Three shared instances of a ColorSchemes subclass that adds no members of its own.
 */
package com.evvelin.xcertplay;

public final class StyleVariant extends ColorSchemes {
    public static final StyleVariant primary = new StyleVariant();
    public static final StyleVariant secondary = new StyleVariant();
    public static final StyleVariant tertiary = new StyleVariant();
}
