/*
 * Builds a table indexed by ClusterProjectionAction ordinal for switch statements: NONE maps to
 * case 1, FORGET to 2 and HAND_BACK to 3, and any other constant keeps 0.
 */
package com.evvelin.xcertplay;

public abstract class DisconnectPolicySwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DisconnectPolicy;

    static {
        int[] map = new int[ClusterProjectionAction.values().length];
        // Each entry is guarded on its own, so a missing constant skips only its own entry.
        try {
            map[ClusterProjectionAction.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ClusterProjectionAction.FORGET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ClusterProjectionAction.HAND_BACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$DisconnectPolicy = map;
    }
}
