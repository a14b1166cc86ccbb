/*
 * Builds a set of int arrays, once, when the class is initialized. Each array turns one enum's
 * ordinals into fixed case numbers. Each array is sized to its enum's values().length. Each listed
 * constant's slot gets a number counting up from 1 in listing order, and only then is the array
 * stored in its public static final field. A caller indexes a table with constant.ordinal() and
 * switches on the number it reads, so the case numbers depend on the listing here and not on the
 * enum's declaration order. A slot that is never assigned stays 0, which no listed constant
 * receives. The tables are independent, though two of them are indexed by the same enum.
 */
package com.evvelin.xcertplay;

/**
 * Ordinal lookup tables used by switch statements over the app's enums.
 */
public abstract class SwitchMapHolder {
    /**
     * Each field is assigned once, in the static block, and holds one table. A field's name does
     * not always match the enum that indexes its table, so check the static block for the enum
     * actually used. This one is filled from orchestration.HotspotMode ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$NetworkMode;
    /**
     * Indexed by SettingsPage ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$SettingsSection;
    /**
     * Indexed by ConnectionState ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ConnectionStatus;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeMode;
    /**
     * Indexed by ConnectionMode ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$PreferredTransport;
    /**
     * Indexed by ConnectionMode2, a different enum from the one behind the field above.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ConnectionMode;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$UpdateState;
    /**
     * Indexed by update.ExistingPolicy ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$update$UploadDecision;
    /**
     * Indexed by adb.AdbState, the same enum as the hud AdbState table further down, but it lists
     * different constants and numbers.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$adb$AdbFailure;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$WriteResult;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$network$HotspotStatus;
    /**
     * Indexed by setup.CarModel ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$setup$DiLinkVersion;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$setup$DetectionConfidence;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$setup$SetupStep;
    /**
     * Indexed by PermissionKind ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$SpecialPermission;
    /**
     * Indexed by WheelKey ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ControlAction;
    /**
     * Indexed by hud.BydField ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$hud$HudMetric;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$hud$AdbState;
    /**
     * Indexed by fisker.MapStyle ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$FiskerModel;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$PermissionState;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$SendState;
    /**
     * Indexed by update.ItemStatus ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$update$ReportStatus;
    /**
     * Indexed by media.DecodeSource ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioOutput;
    /**
     * Indexed by media.AudioEnhancementMode ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$VisualizerMode;
    /**
     * Indexed by media.PlaybackSpeed ordinals.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AnimationSpeed;

    static {
        // The JVM runs this block once, on first initialization of the class, and other threads
        // see the class only after it completes. Every table is therefore complete before any
        // caller can read it. Sizing each array with values().length makes every ordinal of the
        // enum as loaded at run time a valid index, so a lookup with a constant of that enum stays
        // in bounds.
        int[] networkModeMap = new int[com.evvelin.xcertplay.orchestration.HotspotMode.values().length];
        try {
            // Each store has its own try. If a listed constant no longer exists in the enum at run
            // time, reading it throws NoSuchFieldError. Only that slot then stays 0, and the
            // remaining stores in the table still run.
            networkModeMap[com.evvelin.xcertplay.orchestration.HotspotMode.EXISTING_WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            networkModeMap[com.evvelin.xcertplay.orchestration.HotspotMode.MANUAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            networkModeMap[com.evvelin.xcertplay.orchestration.HotspotMode.LOCAL_ONLY_HOTSPOT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        // Stored only after every entry is set. Within this block, the field never refers to a
        // partly filled array.
        $SwitchMap$com$evvelin$xcertplay$orchestration$NetworkMode = networkModeMap;
        // Eleven constants are numbered 1 to 11 in listing order. For example, DIAGNOSTICS always
        // reads 9, whatever its ordinal. If DIAGNOSTICS had ordinal 4, then settingsSectionMap[4]
        // would be 9.
        int[] settingsSectionMap = new int[SettingsPage.values().length];
        try {
            settingsSectionMap[SettingsPage.OVERVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.CONNECTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.DISPLAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.NAVIGATION.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.VEHICLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.ULTRA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.PERMISSIONS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.DIAGNOSTICS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.ADVANCED.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            settingsSectionMap[SettingsPage.ABOUT.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$SettingsSection = settingsSectionMap;
        // The numbers follow this listing, from SETUP_ERROR as 1 to READY_USB as 8. Any
        // ConnectionState constant not listed here reads 0.
        int[] connectionStatusMap = new int[ConnectionState.values().length];
        try {
            connectionStatusMap[ConnectionState.SETUP_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.HOTSPOT_SETUP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.WAITING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.CHOOSE_IPHONE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.READY_WIRELESS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionStatusMap[ConnectionState.READY_USB.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$ConnectionStatus = connectionStatusMap;
        // For example, DAY is stored at DAY.ordinal() with value 3. A lookup of ThemeMode.DAY
        // yields 3 even if the constants of ThemeMode are declared in another order.
        int[] themeModeMap = new int[ThemeMode.values().length];
        try {
            themeModeMap[ThemeMode.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[ThemeMode.AMBIENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[ThemeMode.DAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[ThemeMode.NIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            themeModeMap[ThemeMode.SCHEDULE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$ThemeMode = themeModeMap;
        // WIRELESS, USB and LAST_USED get 1, 2 and 3. The numbers are local to this table and mean
        // nothing in any other.
        int[] preferredTransportMap = new int[ConnectionMode.values().length];
        try {
            preferredTransportMap[ConnectionMode.WIRELESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            preferredTransportMap[ConnectionMode.USB.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            preferredTransportMap[ConnectionMode.LAST_USED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$PreferredTransport = preferredTransportMap;
        // This table is separate from the ConnectionMode table above. WIRELESS_ONLY reading 1 here
        // and WIRELESS reading 1 there is not a link between the two enums.
        int[] connectionModeMap = new int[ConnectionMode2.values().length];
        try {
            connectionModeMap[ConnectionMode2.WIRELESS_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionModeMap[ConnectionMode2.CABLE_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            connectionModeMap[ConnectionMode2.BLUETOOTH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$ConnectionMode = connectionModeMap;
        // Seven constants get 1 to 7. IDLE is 1, so it is told apart from an unlisted constant,
        // which reads 0.
        int[] updateStateMap = new int[UpdateState.values().length];
        try {
            updateStateMap[UpdateState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.CHECKING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.AVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.DOWNLOADING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.VERIFYING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            updateStateMap[UpdateState.READY.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$UpdateState = updateStateMap;
        // ExistingPolicy.CHECKING gets 5 here, while UpdateState.CHECKING gets 3 in the table
        // above. Equal constant names in different enums do not share numbers.
        int[] uploadDecisionMap = new int[com.evvelin.xcertplay.update.ExistingPolicy.values().length];
        try {
            uploadDecisionMap[com.evvelin.xcertplay.update.ExistingPolicy.KEEP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            uploadDecisionMap[com.evvelin.xcertplay.update.ExistingPolicy.NO_INTERNET.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            uploadDecisionMap[com.evvelin.xcertplay.update.ExistingPolicy.QUEUED_CAR_WIFI.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            uploadDecisionMap[com.evvelin.xcertplay.update.ExistingPolicy.DROP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            uploadDecisionMap[com.evvelin.xcertplay.update.ExistingPolicy.CHECKING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$update$UploadDecision = uploadDecisionMap;
        // Only three AdbState constants are listed here. Any other AdbState constant reads 0 in
        // this table, READY included, even though the later AdbState table gives READY a number.
        int[] adbFailureMap = new int[com.evvelin.xcertplay.adb.AdbState.values().length];
        try {
            adbFailureMap[com.evvelin.xcertplay.adb.AdbState.NOT_APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            adbFailureMap[com.evvelin.xcertplay.adb.AdbState.UNREACHABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            adbFailureMap[com.evvelin.xcertplay.adb.AdbState.UNSUPPORTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$adb$AdbFailure = adbFailureMap;
        // WriteResult has four listed outcomes, from WRITTEN as 1 to ADB_UNAVAILABLE as 4.
        int[] writeResultMap = new int[com.evvelin.xcertplay.network.WriteResult.values().length];
        try {
            writeResultMap[com.evvelin.xcertplay.network.WriteResult.WRITTEN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            writeResultMap[com.evvelin.xcertplay.network.WriteResult.SKIPPED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            writeResultMap[com.evvelin.xcertplay.network.WriteResult.OPEN_REJECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            writeResultMap[com.evvelin.xcertplay.network.WriteResult.ADB_UNAVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$network$WriteResult = writeResultMap;
        // HotspotStatus has four listed values, from READY as 1 to TIMED_OUT as 4.
        int[] hotspotStatusMap = new int[com.evvelin.xcertplay.network.HotspotStatus.values().length];
        try {
            hotspotStatusMap[com.evvelin.xcertplay.network.HotspotStatus.READY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            hotspotStatusMap[com.evvelin.xcertplay.network.HotspotStatus.PERMISSION_REQUIRED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            hotspotStatusMap[com.evvelin.xcertplay.network.HotspotStatus.UNSUPPORTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            hotspotStatusMap[com.evvelin.xcertplay.network.HotspotStatus.TIMED_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$network$HotspotStatus = hotspotStatusMap;
        // UNKNOWN is listed and gets 4. A lookup for it therefore reads 4 rather than the 0 of a
        // constant with no entry.
        int[] diLinkVersionMap = new int[com.evvelin.xcertplay.setup.CarModel.values().length];
        try {
            diLinkVersionMap[com.evvelin.xcertplay.setup.CarModel.DILINK_3.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            diLinkVersionMap[com.evvelin.xcertplay.setup.CarModel.DILINK_4.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            diLinkVersionMap[com.evvelin.xcertplay.setup.CarModel.DILINK_5.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            diLinkVersionMap[com.evvelin.xcertplay.setup.CarModel.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$setup$DiLinkVersion = diLinkVersionMap;
        // NONE is listed and gets 3. As with CarModel.UNKNOWN, it reads as a real case and not as
        // the 0 of an unlisted constant.
        int[] detectionConfidenceMap = new int[com.evvelin.xcertplay.setup.DetectionConfidence.values().length];
        try {
            detectionConfidenceMap[com.evvelin.xcertplay.setup.DetectionConfidence.SYSTEM_VERSION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            detectionConfidenceMap[com.evvelin.xcertplay.setup.DetectionConfidence.LIKELY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            detectionConfidenceMap[com.evvelin.xcertplay.setup.DetectionConfidence.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$setup$DetectionConfidence = detectionConfidenceMap;
        // Seven SetupStep constants get 1 to 7 in this listing order, with AUTO_CONNECT as 1 and
        // CALL_KEYS as 7.
        int[] setupStepMap = new int[com.evvelin.xcertplay.setup.SetupStep.values().length];
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.AUTO_CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.CLUSTER_MAP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.DILINK4_ADB_CLUSTER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.BYD_NAVIGATION.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.CALLS_ON_DASHBOARD.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            setupStepMap[com.evvelin.xcertplay.setup.SetupStep.CALL_KEYS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$setup$SetupStep = setupStepMap;
        // ACCESSIBILITY, USAGE and OVERLAY get 1, 2 and 3. Any other PermissionKind constant reads
        // 0.
        int[] specialPermissionMap = new int[PermissionKind.values().length];
        try {
            specialPermissionMap[PermissionKind.ACCESSIBILITY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            specialPermissionMap[PermissionKind.USAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            specialPermissionMap[PermissionKind.OVERLAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$SpecialPermission = specialPermissionMap;
        // Nine WheelKey constants get 1 to 9, with MODE as 1 and MEDIA_PLAY_PAUSE as 9.
        int[] controlActionMap = new int[WheelKey.values().length];
        try {
            controlActionMap[WheelKey.MODE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.ZOOM_IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.ZOOM_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.PREVIOUS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.NEXT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.JOYSTICK.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.SELECT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.SIRI.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            controlActionMap[WheelKey.MEDIA_PLAY_PAUSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$ControlAction = controlActionMap;
        // Six BydField constants get 1 to 6, from SPEED as 1 to BMS_STATE as 6.
        int[] hudMetricMap = new int[com.evvelin.xcertplay.hud.BydField.values().length];
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.SPEED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.GEAR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.SOC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.RANGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.REMAINING_KWH.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            hudMetricMap[com.evvelin.xcertplay.hud.BydField.BMS_STATE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$hud$HudMetric = hudMetricMap;
        // This is a second table over adb.AdbState, with its own numbering. NOT_APPROVED uses the
        // same ordinal index in both arrays, but it reads 1 in the AdbFailure table and 2 here.
        // Code written against one of these tables must not read the other.
        int[] adbStateMap = new int[com.evvelin.xcertplay.adb.AdbState.values().length];
        try {
            adbStateMap[com.evvelin.xcertplay.adb.AdbState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            adbStateMap[com.evvelin.xcertplay.adb.AdbState.NOT_APPROVED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            adbStateMap[com.evvelin.xcertplay.adb.AdbState.ADB_OFF.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            adbStateMap[com.evvelin.xcertplay.adb.AdbState.PAIRING_ONLY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$hud$AdbState = adbStateMap;
        // Only OCEAN (1) and CUSTOM (2) are listed. Any other MapStyle constant reads 0.
        int[] fiskerModelMap = new int[com.evvelin.xcertplay.fisker.MapStyle.values().length];
        try {
            fiskerModelMap[com.evvelin.xcertplay.fisker.MapStyle.OCEAN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            fiskerModelMap[com.evvelin.xcertplay.fisker.MapStyle.CUSTOM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$fisker$FiskerModel = fiskerModelMap;
        // GRANTED, NOT_GRANTED and PENDING get 1, 2 and 3.
        int[] permissionStateMap = new int[PermissionState.values().length];
        try {
            permissionStateMap[PermissionState.GRANTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            permissionStateMap[PermissionState.NOT_GRANTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            permissionStateMap[PermissionState.PENDING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$PermissionState = permissionStateMap;
        // FAILED reads 5 here, 4 in the ItemStatus table and 2 in the UpdateState table. Each
        // number is only meaningful inside its own table.
        int[] sendStateMap = new int[SendState.values().length];
        try {
            sendStateMap[SendState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            sendStateMap[SendState.QUEUED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            sendStateMap[SendState.SENDING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            sendStateMap[SendState.SENT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            sendStateMap[SendState.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$SendState = sendStateMap;
        // This is the largest table besides SettingsPage, at nine entries. NONE is listed and
        // reads 9, so it is told apart from an unlisted constant, which reads 0.
        int[] reportStatusMap = new int[com.evvelin.xcertplay.update.ItemStatus.values().length];
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.ADDED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.SENT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.NO_INTERNET.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.QUEUED_CAR_WIFI.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.SENDING_QUEUED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.WAITING.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            reportStatusMap[com.evvelin.xcertplay.update.ItemStatus.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$update$ReportStatus = reportStatusMap;
        // CAR, IPHONE and JACK get 1, 2 and 3. Any other DecodeSource constant reads 0.
        int[] audioOutputMap = new int[com.evvelin.xcertplay.media.DecodeSource.values().length];
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.IPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.JACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$media$AudioOutput = audioOutputMap;
        // Five AudioEnhancementMode constants get 1 to 5, from ENERGY as 1 to SMART as 5.
        int[] visualizerModeMap = new int[com.evvelin.xcertplay.media.AudioEnhancementMode.values().length];
        try {
            visualizerModeMap[com.evvelin.xcertplay.media.AudioEnhancementMode.ENERGY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            visualizerModeMap[com.evvelin.xcertplay.media.AudioEnhancementMode.BEAT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            visualizerModeMap[com.evvelin.xcertplay.media.AudioEnhancementMode.TEMPO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            visualizerModeMap[com.evvelin.xcertplay.media.AudioEnhancementMode.BASS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            visualizerModeMap[com.evvelin.xcertplay.media.AudioEnhancementMode.SMART.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$media$VisualizerMode = visualizerModeMap;
        // SLOW, STANDARD and FAST get 1, 2 and 3.
        int[] animationSpeedMap = new int[com.evvelin.xcertplay.media.PlaybackSpeed.values().length];
        try {
            animationSpeedMap[com.evvelin.xcertplay.media.PlaybackSpeed.SLOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            animationSpeedMap[com.evvelin.xcertplay.media.PlaybackSpeed.STANDARD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            animationSpeedMap[com.evvelin.xcertplay.media.PlaybackSpeed.FAST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        // This is the last store in the block. Once the block finishes, each of the 25 fields
        // refers to its filled table.
        $SwitchMap$com$evvelin$xcertplay$media$AnimationSpeed = animationSpeedMap;
    }
}
