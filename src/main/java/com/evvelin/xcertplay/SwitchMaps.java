/*
 * Builds five lookup tables at class initialization, each mapping an enum constant's ordinal to a
 * small case number starting at 1. Every array is sized to its enum's values().length, so each
 * ordinal has a slot and constants not listed keep 0. Each assignment sits in its own try, so a
 * constant missing from the enum at run time leaves only its slot unset instead of stopping the
 * rest.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.network.HotspotState;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.network.TransportChoice;
import com.evvelin.xcertplay.orchestration.ConnectionPhase;
import com.evvelin.xcertplay.orchestration.HotspotMode;

/**
 * Has only static members and is never instantiated; its tables exist once the static block has
 * run.
 */
public abstract class SwitchMaps {
    /**
     * Indexed by ConnectionPhase ordinals, holding 1 to 15 for the listed phases.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$ConnectFailure;
    /**
     * Indexed by StartupFailureReason ordinals, with values 1 to 5.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$NetworkIssue;
    /**
     * Indexed by TransportChoice ordinals, with values 1 to 3.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$TransportChoice;
    /**
     * Indexed by HotspotState ordinals; only NOT_JOINED and JOINED_NO_AIRPLAY get nonzero values.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$HotspotJoinState;
    /**
     * Indexed by HotspotMode ordinals, with values 1 to 4.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$NetworkMode;

    static {
        // For example, if CHOSEN_IPHONE_NOT_PAIRED has ordinal 3, failures[3] becomes 1, and an
        // unlisted phase's slot reads 0.
        int[] failures = new int[ConnectionPhase.values().length];
        try {
            failures[ConnectionPhase.CHOSEN_IPHONE_NOT_PAIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.NO_PAIRED_IPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_NOT_CHOSEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.WIFI_DIRECT_CHANNEL_UNAVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.CAR_HOTSPOT_OFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.CAR_HOTSPOT_DETAILS_DIFFER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.HOTSPOT_INTERFACE_NOT_FOUND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.CAR_HOTSPOT_START_TIMED_OUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.CAR_HOTSPOT_START_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_DID_NOT_JOIN_HOTSPOT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_DID_NOT_JOIN_WPA3_HOTSPOT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_ON_HOTSPOT_NO_CARPLAY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_BLUETOOTH_STILL_REFUSED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.IPHONE_BLUETOOTH_REFUSED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            failures[ConnectionPhase.BLUETOOTH_STACK_STUCK.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // The table is stored in its final field only after every entry has been attempted.
        $SwitchMap$com$evvelin$xcertplay$orchestration$ConnectFailure = failures;
        // The NetworkIssue table is filled from StartupFailureReason constants.
        int[] issues = new int[StartupFailureReason.values().length];
        try {
            issues[StartupFailureReason.BLUETOOTH_UNUSABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            issues[StartupFailureReason.WIFI_DIRECT_BESIDE_HOTSPOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            issues[StartupFailureReason.HOTSPOT_NOT_READY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            issues[StartupFailureReason.HOTSPOT_CONFIGURATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            issues[StartupFailureReason.FIRST_TCP_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$NetworkIssue = issues;
        int[] transports = new int[TransportChoice.values().length];
        try {
            transports[TransportChoice.BLUETOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            transports[TransportChoice.HOTSPOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            transports[TransportChoice.EITHER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$TransportChoice = transports;
        // Sized by HotspotState.values().length, so a lookup with any HotspotState ordinal stays
        // in bounds.
        int[] joinStates = new int[HotspotState.values().length];
        try {
            joinStates[HotspotState.NOT_JOINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            joinStates[HotspotState.JOINED_NO_AIRPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$HotspotJoinState = joinStates;
        // The NetworkMode table is filled from HotspotMode constants, with MANUAL at 1 and
        // LOCAL_ONLY_HOTSPOT at 4.
        int[] modes = new int[HotspotMode.values().length];
        try {
            modes[HotspotMode.MANUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[HotspotMode.EXISTING_WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[HotspotMode.WIFI_P2P.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modes[HotspotMode.LOCAL_ONLY_HOTSPOT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$NetworkMode = modes;
    }
}
