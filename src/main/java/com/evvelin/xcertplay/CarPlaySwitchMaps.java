package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.hud.HudSize;
import com.evvelin.xcertplay.network.ConnectFailure;
import com.evvelin.xcertplay.orchestration.ChipTransport;
import com.evvelin.xcertplay.orchestration.HotspotMode;

/** Ordinal tables for switches over the app's enums. */
public abstract class CarPlaySwitchMaps {
    /**
     * Each table is indexed by an enum's ordinal() and holds a 1-based case number. Ordinals not
     * listed stay 0 and match no case. Ordinals are read at class load, so reordering enum
     * constants does not change the numbers.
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
        // Sizing by values().length means a constant added later gets an entry of 0 instead of an
        // out-of-range index.
        final int[] recoverySteps = new int[RecoveryStep.values().length];
        // Each entry has its own try. If a listed constant no longer exists, NoSuchFieldError
        // skips only that entry and the rest of the table still fills.
        try {
            recoverySteps[RecoveryStep.RESTART_CODECS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySteps[RecoveryStep.RESTART_MEDIA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            recoverySteps[RecoveryStep.ADVISE_REBOOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after every entry is set, so it never holds a partly filled
        // table.
        $SwitchMap$com$evvelin$xcertplay$RecoveryStep = recoverySteps;

        // Numbers are per table. ADVISE_REBOOT is 3 here, as it is in RecoveryStep. NONE is 1
        // here, but 3 in StallKind and 4 in LinkEvent.
        final int[] restartAdvice = new int[RestartAdvice.values().length];
        try {
            restartAdvice[RestartAdvice.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            restartAdvice[RestartAdvice.RESTART_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            restartAdvice[RestartAdvice.ADVISE_REBOOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RestartAdvice = restartAdvice;

        // A two-entry table: any other HudSize constant stays 0.
        final int[] hudSizes = new int[HudSize.values().length];
        try {
            hudSizes[HudSize.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            hudSizes[HudSize.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$hud$HudSize = hudSizes;

        // Numbers follow the order listed here, not the enum's order. NO_SESSION is 1 wherever it
        // sits in KeyInputOutcome.
        final int[] keyInputOutcomes = new int[KeyInputOutcome.values().length];
        try {
            keyInputOutcomes[KeyInputOutcome.NO_SESSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[KeyInputOutcome.READ_INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[KeyInputOutcome.RETURN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[KeyInputOutcome.INPUT_UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            keyInputOutcomes[KeyInputOutcome.NO_OVERLAY_PERMISSION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$KeyInputOutcome = keyInputOutcomes;

        // Only NOT_SHOWN and DECODER_NOT_CONFIGURED get numbers; every other VideoDisplayState
        // maps to 0.
        final int[] videoDisplayStates = new int[VideoDisplayState.values().length];
        try {
            videoDisplayStates[VideoDisplayState.NOT_SHOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            videoDisplayStates[VideoDisplayState.DECODER_NOT_CONFIGURED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$VideoDisplayState = videoDisplayStates;

        final int[] launchTargets = new int[LaunchTarget.values().length];
        try {
            launchTargets[LaunchTarget.UNDECIDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            launchTargets[LaunchTarget.CARPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            launchTargets[LaunchTarget.OPEN_PANEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$LaunchTarget = launchTargets;

        // SECONDARY is listed last and gets 5, even if it is declared earlier in ButtonStyle.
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

        // Example: if USB_CH341 were ordinal 0, chipTransports[0] would hold 2, because the number
        // comes from this listing, not from the declaration order.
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

        final int[] dimensions = new int[AirPlaySession.values().length];
        try {
            dimensions[AirPlaySession.WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dimensions[AirPlaySession.HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$airplay$Dimension = dimensions;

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

        final int[] recoveryTriggers = new int[RecoveryTrigger.values().length];
        try {
            recoveryTriggers[RecoveryTrigger.RECOVERY_STUCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryTriggers[RecoveryTrigger.RECOVERY_BURST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$RecoveryTrigger = recoveryTriggers;

        // NONE is listed last here, so it is 3 even if StallKind declares it first.
        final int[] stallKinds = new int[StallKind.values().length];
        try {
            stallKinds[StallKind.UNTAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stallKinds[StallKind.STALLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stallKinds[StallKind.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$StallKind = stallKinds;

        final int[] disconnectBehaviors = new int[DisconnectBehavior.values().length];
        try {
            disconnectBehaviors[DisconnectBehavior.USUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            disconnectBehaviors[DisconnectBehavior.KEEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            disconnectBehaviors[DisconnectBehavior.OFFER_RECONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$DisconnectBehavior = disconnectBehaviors;

        // Four events; NONE gets 4, so code keyed on LinkEvent numbers cannot reuse StallKind's
        // numbering.
        final int[] linkEvents = new int[LinkEvent.values().length];
        try {
            linkEvents[LinkEvent.STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[LinkEvent.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[LinkEvent.DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            linkEvents[LinkEvent.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$LinkEvent = linkEvents;

        // Only MENU and CARPLAY are mapped. Any further ScreenMode constant stays 0 and matches no
        // case.
        final int[] screenModes = new int[ScreenMode.values().length];
        try {
            screenModes[ScreenMode.MENU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            screenModes[ScreenMode.CARPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ScreenMode = screenModes;

        // Only the three listed failures get numbers; any further ConnectFailure constant stays 0.
        final int[] connectFailures = new int[ConnectFailure.values().length];
        try {
            connectFailures[ConnectFailure.HOTSPOT_NOT_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connectFailures[ConnectFailure.FIRST_TCP_TIMEOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connectFailures[ConnectFailure.WIFI_DIRECT_BESIDE_HOTSPOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$network$ConnectFailure = connectFailures;
    }
}
