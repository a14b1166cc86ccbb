/*
 * Switch table from HotspotState ordinals to case numbers 1 to 5 in the order JOINED,
 * JOINED_NO_AIRPLAY, AIRPLAY, NOT_JOINED, WAITING_FOR_JOIN, with 0 for any other state.
 */
package com.evvelin.xcertplay.network;

public abstract class StateOrdinalMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$HotspotJoinState;

    static {
        // Sized from values() so every state has a slot; a NoSuchFieldError for a constant absent
        // at run time leaves that slot 0 instead of failing class initialisation.
        int[] ordinals = new int[HotspotState.values().length];
        try {
            ordinals[HotspotState.JOINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HotspotState.JOINED_NO_AIRPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HotspotState.AIRPLAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HotspotState.NOT_JOINED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HotspotState.WAITING_FOR_JOIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$HotspotJoinState = ordinals;
    }
}
