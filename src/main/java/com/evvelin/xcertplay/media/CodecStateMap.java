/*
 * Builds, once when the class loads, a table that maps each DecoderRecoveryAction ordinal to a
 * fixed case number: FRESH_CODEC 1, SOFTWARE 2, GIVE_UP 3. Each assignment is guarded, so a
 * constant missing at run time leaves its entry 0.
 */
package com.evvelin.xcertplay.media;

/**
 * Ordinal lookup table used when switching over {@link DecoderRecoveryAction}.
 */
public abstract class CodecStateMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$DecoderRecoveryAction;

    static {
        int[] table = new int[DecoderRecoveryAction.values().length];
        try {
            table[DecoderRecoveryAction.FRESH_CODEC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[DecoderRecoveryAction.SOFTWARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[DecoderRecoveryAction.GIVE_UP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$DecoderRecoveryAction = table;
    }
}
