/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, so switch
 * statements elsewhere can branch on fixed numbers even if constants are reordered. Each published
 * table is sized to its enum's value count and numbered from 1, so the default 0 marks a constant
 * with no case. All tables are filled once when the class initialises.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.DisplaySizePreset;
import com.evvelin.xcertplay.hud.ClusterNaviMode;
import com.evvelin.xcertplay.hud.LaunchTarget;
import com.evvelin.xcertplay.orchestration.NameValidationError;
import com.evvelin.xcertplay.transport.ChargingConnector;
import com.evvelin.xcertplay.transport.ConnectorType;

public abstract class EnumSwitchMaps {
    /**
     * Each array is indexed by a constant's ordinal() and holds its case number; a slot left at 0
     * has no case.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$airplay$SizePreset;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DisplayMode;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeMode2;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$hud$HudMode;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$transport$ConnectorType;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$ValidationError;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$hud$LaunchTarget;

    static {
        // Sized from values() so every ordinal has a slot, even for constants not listed here.
        int[] sizeMap = new int[DisplaySizePreset.values().length];
        // Each assignment sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError for that entry alone; its slot stays 0 and the remaining entries are
        // still filled.
        try {
            sizeMap[DisplaySizePreset.LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sizeMap[DisplaySizePreset.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sizeMap[DisplaySizePreset.SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$airplay$SizePreset = sizeMap;
        // The DisplayMode table is filled from ClusterLayout: SCENARIO, MAP and SIMPLE take 1 to
        // 3.
        int[] displayModeMap = new int[ClusterLayout.values().length];
        try {
            displayModeMap[ClusterLayout.SCENARIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            displayModeMap[ClusterLayout.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            displayModeMap[ClusterLayout.SIMPLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$DisplayMode = displayModeMap;
        // Theme table: DEFAULT 1, LIGHT 2, DARK 3; any ThemeMode2 constant not listed stays 0.
        int[] themeMap = new int[ThemeMode2.values().length];
        try {
            themeMap[ThemeMode2.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeMap[ThemeMode2.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            themeMap[ThemeMode2.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ThemeMode2 = themeMap;
        // The HudMode table is filled from ClusterNaviMode with four cases, OFF through FULL.
        int[] hudModeMap = new int[ClusterNaviMode.values().length];
        try {
            hudModeMap[ClusterNaviMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            hudModeMap[ClusterNaviMode.TURN_ON_BY_NAVI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            hudModeMap[ClusterNaviMode.SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            hudModeMap[ClusterNaviMode.FULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        int[] chargingMap = new int[ChargingConnector.values().length];
        try {
            chargingMap[ChargingConnector.CCS2_TYPE2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            chargingMap[ChargingConnector.GB_T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            chargingMap[ChargingConnector.CCS1_J1772.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$hud$HudMode = hudModeMap;
        // Nine connector types take 1 to 9 in the order listed, so a switch on this table sees
        // CCS1 as case 1 and NACS_AC as case 9.
        int[] connectorMap = new int[ConnectorType.values().length];
        try {
            connectorMap[ConnectorType.CCS1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.CCS2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.J1772.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.CHADEMO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.TYPE2.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.GBT_DC.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.GBT_AC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.NACS_DC.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            connectorMap[ConnectorType.NACS_AC.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$transport$ConnectorType = connectorMap;
        // Name validation errors: EMPTY_NAME 1, LONG_NAME 2, INVALID_CHARACTER 3, PASSWORD_LENGTH
        // 4.
        int[] validationMap = new int[NameValidationError.values().length];
        try {
            validationMap[NameValidationError.EMPTY_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            validationMap[NameValidationError.LONG_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            validationMap[NameValidationError.INVALID_CHARACTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            validationMap[NameValidationError.PASSWORD_LENGTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$ValidationError = validationMap;
        // Launch targets OFF, COMPONENT and PACKAGE map to 1, 2 and 3.
        int[] launchMap = new int[LaunchTarget.values().length];
        try {
            launchMap[LaunchTarget.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            launchMap[LaunchTarget.COMPONENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            launchMap[LaunchTarget.PACKAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Published last; another class reading any of these fields triggers class initialisation
        // first, so it sees every table already filled.
        $SwitchMap$com$evvelin$xcertplay$hud$LaunchTarget = launchMap;
    }
}
