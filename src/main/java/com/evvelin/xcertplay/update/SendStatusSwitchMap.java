/*
 * Maps SendStatus ordinals DONE, AGAIN and BUSY to case numbers 1 to 3; any other constant, or one
 * missing at runtime, stays 0.
 */
package com.evvelin.xcertplay.update;

public abstract class SendStatusSwitchMap {

    public static final int[] $SwitchMap$com$evvelin$xcertplay$update$SendStatus;

    static {
        int[] map = new int[SendStatus.values().length];
        try {
            map[SendStatus.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendStatus.AGAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[SendStatus.BUSY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$update$SendStatus = map;
    }

}
