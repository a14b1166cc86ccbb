/*
 * Maps NetworkType ordinals to case numbers for switching: WIFI gets case 1, and every other
 * transport stays 0 and falls to the default branch.
 */
package com.evvelin.xcertplay.update;

public abstract class TransportSwitchMap {

    public static final int[] $SwitchMap$com$evvelin$xcertplay$update$NetworkType;

    static {
        int[] map = new int[NetworkType.values().length];
        try {
            map[NetworkType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$update$NetworkType = map;
    }

}
