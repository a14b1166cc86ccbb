/*
 * Builds two static tables that map enum ordinals to small case numbers, so switch code can index
 * by value.ordinal() and compare the result against 1..6.
 */
package com.evvelin.xcertplay;

// Ordinal lookup tables for switches over KeyEventResult and KeyAction.
public abstract class SwitchKeyMaps {
    /**
     * Indexed by KeyEventResult ordinals, not KeyAction: PASS 1, CONSUME 2, MODE_ON 3, MODE_OFF 4,
     * ZOOM_IN 5, ZOOM_OUT 6.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$KeyAction;
    /**
     * Indexed by KeyAction ordinals: PASS 1, ON 2, OFF 3, PREVIOUS 4, NEXT 5, SELECT 6.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$SwitchAction;

    static {
        int[] keyActions = new int[KeyEventResult.values().length];
        // Each entry is set in its own try, so a constant missing at run time leaves its slot at
        // 0, which matches no case, while the other slots are still filled.
        try {
            keyActions[KeyEventResult.PASS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            keyActions[KeyEventResult.CONSUME.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            keyActions[KeyEventResult.MODE_ON.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            keyActions[KeyEventResult.MODE_OFF.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            keyActions[KeyEventResult.ZOOM_IN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            keyActions[KeyEventResult.ZOOM_OUT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$KeyAction = keyActions;
        int[] switchActions = new int[KeyAction.values().length];
        try {
            switchActions[KeyAction.PASS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchActions[KeyAction.ON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchActions[KeyAction.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchActions[KeyAction.PREVIOUS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchActions[KeyAction.NEXT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchActions[KeyAction.SELECT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$SwitchAction = switchActions;
    }
}
