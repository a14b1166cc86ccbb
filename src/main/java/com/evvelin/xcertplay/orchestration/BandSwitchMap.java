/*
 * Builds a table from each HotspotBand constant's ordinal to a switch case number: AUTO maps to 1,
 * GHZ_2_4 to 2 and GHZ_5 to 3.
 */
package com.evvelin.xcertplay.orchestration;

// Ordinal lookup table used by switches over WifiBand.
public abstract class BandSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$WifiBand;

    static {
        // Each store is guarded on its own, so a constant missing at runtime leaves its slot at 0
        // and a switch on the table falls to its default branch.
        int[] map = new int[HotspotBand.values().length];
        try {
            map[HotspotBand.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[HotspotBand.GHZ_2_4.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[HotspotBand.GHZ_5.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$WifiBand = map;
    }
}
