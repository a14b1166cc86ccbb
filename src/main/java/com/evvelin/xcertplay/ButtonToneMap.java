/*
 * Maps each ButtonStyle ordinal to a fixed case number from 1 to 5 for use in switch statements.
 */
package com.evvelin.xcertplay;

public abstract class ButtonToneMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ButtonTone;

    static {
        int[] is = new int[ButtonStyle.values().length];
        try {
            is[ButtonStyle.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonStyle.SECONDARY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonStyle.DANGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonStyle.TONAL_DANGER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonStyle.TONAL_FEEDBACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ButtonTone = is;
    }
}
