package com.evvelin.xcertplay;

public abstract class RecoveryModeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$RecoveryMode;

    static {
        // Maps enum ordinals to switch case numbers 1..2. A constant missing at runtime leaves its
        // slot 0.
        int[] ordinals = new int[RecoveryPhase.values().length];
        try {
            ordinals[RecoveryPhase.RECOVERY_STUCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RecoveryPhase.RECOVERY_BURST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RecoveryMode = ordinals;
    }
}
