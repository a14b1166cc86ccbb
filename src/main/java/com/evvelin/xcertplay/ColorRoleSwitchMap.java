/*
 * Maps each ColorRole ordinal to a fixed case number from 1 to 8, so a switch over ColorRole can
 * index this array instead of relying on ordinal order. Roles that are not listed keep slot value
 * 0.
 */
package com.evvelin.xcertplay;

public abstract class ColorRoleSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ColorRole;

    static {
        int[] ordinals = new int[ColorRole.values().length];
        // Each lookup has its own try, so a constant that is missing at run time throws
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            ordinals[ColorRole.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.TERTIARY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.ACCENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.ON_ACCENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.WARNING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.SUCCESS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ColorRole.DANGER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ColorRole = ordinals;
    }
}
