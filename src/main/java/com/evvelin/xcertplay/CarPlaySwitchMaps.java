/*
 * Builds, once during class initialisation, one int table per enum that maps each listed
 * constant's ordinal to a case number starting at 1, so a switch can branch on
 * table[value.ordinal()] with small stable labels. Constants that are not listed keep the default
 * 0, which matches no numbered case. Every assignment sits in its own try block catching
 * NoSuchFieldError, so a constant absent at run time leaves only its own slot at 0 while the rest
 * of that table and the other tables are still filled. Each table is sized from values().length,
 * so an ordinal never indexes past its end.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.hud.ClusterNaviMode;
import com.evvelin.xcertplay.network.StartupFailureReason;
import com.evvelin.xcertplay.orchestration.ChipTransport;
import com.evvelin.xcertplay.orchestration.HotspotMode;

/** Ordinal tables for switches over the app's enums. */
public abstract class CarPlaySwitchMaps {
    /**
     * Field names follow the switch sites, not necessarily the enum they index; each field's enum
     * is the one whose values() sizes its array below, e.g. this field is indexed by
     * RecoveryAction ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$RecoveryStep;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$RestartAdvice;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$hud$HudSize;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$KeyInputOutcome;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$VideoDisplayState;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$LaunchTarget;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ButtonStyle;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$ChipTransport;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$WifiLinkMode;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$airplay$Dimension;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DockPosition;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$RecoveryTrigger;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$StallKind;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DisconnectBehavior;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$LinkEvent;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ScreenMode;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$ConnectFailure;

    static {
        // RESTART_CODECS, RESTART_MEDIA and ADVISE_REBOOT get cases 1 to 3 in that order; any
        // further RecoveryAction constant reads 0.
        final int[] recoverySteps = new int[RecoveryAction.values().length];
        try {
            recoverySteps[RecoveryAction.RESTART_CODECS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySteps[RecoveryAction.RESTART_MEDIA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySteps[RecoveryAction.ADVISE_REBOOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Each table is stored in its field only after its slots are filled, and static
        // initialisation completes before other code can use the class, so a switch always sees
        // the full mapping.
        $SwitchMap$com$evvelin$xcertplay$RecoveryStep = recoverySteps;

        // RestartMode maps NONE to 1, RESTART_APP to 2 and ADVISE_REBOOT to 3; this ADVISE_REBOOT
        // is RestartMode's own constant, separate from the RecoveryAction one above.
        final int[] restartAdvice = new int[RestartMode.values().length];
        try {
            restartAdvice[RestartMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restartAdvice[RestartMode.RESTART_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            restartAdvice[RestartMode.ADVISE_REBOOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RestartAdvice = restartAdvice;

        // ClusterNaviMode backs the HudSize table: SMALL is 1 and FULL is 2.
        final int[] hudSizes = new int[ClusterNaviMode.values().length];
        try {
            hudSizes[ClusterNaviMode.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            hudSizes[ClusterNaviMode.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$hud$HudSize = hudSizes;

        // WaitReason has five mapped constants taking 1 to 5; for example NO_OVERLAY_PERMISSION
        // reads 5 and an unmapped constant reads 0.
        final int[] keyInputOutcomes = new int[WaitReason.values().length];
        try {
            keyInputOutcomes[WaitReason.NO_SESSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[WaitReason.READ_INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[WaitReason.RETURN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[WaitReason.INPUT_UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[WaitReason.NO_OVERLAY_PERMISSION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$KeyInputOutcome = keyInputOutcomes;

        // Only NOT_SHOWN and DECODER_NOT_CONFIGURED of FrameDisplayState are mapped; any other
        // state reads 0 and matches no numbered case.
        final int[] videoDisplayStates = new int[FrameDisplayState.values().length];
        try {
            videoDisplayStates[FrameDisplayState.NOT_SHOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            videoDisplayStates[FrameDisplayState.DECODER_NOT_CONFIGURED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$VideoDisplayState = videoDisplayStates;

        // PanelMode backs the LaunchTarget table: UNDECIDED 1, CARPLAY 2, OPEN_PANEL 3.
        final int[] launchTargets = new int[PanelMode.values().length];
        try {
            launchTargets[PanelMode.UNDECIDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            launchTargets[PanelMode.CARPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            launchTargets[PanelMode.OPEN_PANEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$LaunchTarget = launchTargets;

        // ButtonStyle's five styles take 1 to 5 in the order listed here, which need not match
        // their ordinal order.
        final int[] buttonStyles = new int[ButtonStyle.values().length];
        try {
            buttonStyles[ButtonStyle.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            buttonStyles[ButtonStyle.DANGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            buttonStyles[ButtonStyle.TONAL_DANGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            buttonStyles[ButtonStyle.TONAL_FEEDBACK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            buttonStyles[ButtonStyle.SECONDARY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ButtonStyle = buttonStyles;

        // ChipTransport values LOCAL, USB_CH341, I2C and REMOTE map to 1 to 4.
        final int[] chipTransports = new int[ChipTransport.values().length];
        try {
            chipTransports[ChipTransport.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            chipTransports[ChipTransport.USB_CH341.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            chipTransports[ChipTransport.I2C.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            chipTransports[ChipTransport.REMOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$ChipTransport = chipTransports;

        // HotspotMode backs the WifiLinkMode table, covering WIFI_P2P, LOCAL_ONLY_HOTSPOT, MANUAL
        // and EXISTING_WIFI as 1 to 4.
        final int[] wifiLinkModes = new int[HotspotMode.values().length];
        try {
            wifiLinkModes[HotspotMode.WIFI_P2P.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            wifiLinkModes[HotspotMode.LOCAL_ONLY_HOTSPOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            wifiLinkModes[HotspotMode.MANUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            wifiLinkModes[HotspotMode.EXISTING_WIFI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$WifiLinkMode = wifiLinkModes;

        // AirPlaySession's WIDTH and HEIGHT constants back the Dimension table as 1 and 2.
        final int[] dimensions = new int[AirPlaySession.values().length];
        try {
            dimensions[AirPlaySession.WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dimensions[AirPlaySession.HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$airplay$Dimension = dimensions;

        // DockPosition maps AUTOMATIC to 1, DRIVER_SIDE to 2 and BOTTOM to 3.
        final int[] dockPositions = new int[DockPosition.values().length];
        try {
            dockPositions[DockPosition.AUTOMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dockPositions[DockPosition.DRIVER_SIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dockPositions[DockPosition.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$DockPosition = dockPositions;

        // RecoveryPhase backs RecoveryTrigger with RECOVERY_STUCK as 1 and RECOVERY_BURST as 2.
        final int[] recoveryTriggers = new int[RecoveryPhase.values().length];
        try {
            recoveryTriggers[RecoveryPhase.RECOVERY_STUCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryTriggers[RecoveryPhase.RECOVERY_BURST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RecoveryTrigger = recoveryTriggers;

        // TakeState backs StallKind; NONE gets its own case 3, so it stays distinct from the 0
        // that unmapped constants read.
        final int[] stallKinds = new int[TakeState.values().length];
        try {
            stallKinds[TakeState.UNTAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stallKinds[TakeState.STALLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stallKinds[TakeState.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$StallKind = stallKinds;

        // ReconnectPolicy backs DisconnectBehavior: USUAL 1, KEEP 2, OFFER_RECONNECT 3.
        final int[] disconnectBehaviors = new int[ReconnectPolicy.values().length];
        try {
            disconnectBehaviors[ReconnectPolicy.USUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            disconnectBehaviors[ReconnectPolicy.KEEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            disconnectBehaviors[ReconnectPolicy.OFFER_RECONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$DisconnectBehavior = disconnectBehaviors;

        // TouchPhase backs LinkEvent; STARTED, UP, DOWN and NONE take 1 to 4 in that order.
        final int[] linkEvents = new int[TouchPhase.values().length];
        try {
            linkEvents[TouchPhase.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[TouchPhase.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[TouchPhase.DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[TouchPhase.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$LinkEvent = linkEvents;

        // HostPage backs ScreenMode with MENU as 1 and CARPLAY as 2.
        final int[] screenModes = new int[HostPage.values().length];
        try {
            screenModes[HostPage.MENU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screenModes[HostPage.CARPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ScreenMode = screenModes;

        // StartupFailureReason backs ConnectFailure: HOTSPOT_NOT_READY 1, FIRST_TCP_TIMEOUT 2,
        // WIFI_DIRECT_BESIDE_HOTSPOT 3.
        final int[] connectFailures = new int[StartupFailureReason.values().length];
        try {
            connectFailures[StartupFailureReason.HOTSPOT_NOT_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connectFailures[StartupFailureReason.FIRST_TCP_TIMEOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connectFailures[StartupFailureReason.WIFI_DIRECT_BESIDE_HOTSPOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$ConnectFailure = connectFailures;
    }
}
