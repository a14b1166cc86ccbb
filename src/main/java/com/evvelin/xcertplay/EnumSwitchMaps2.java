/*
 * Builds lookup tables once, at class load, that turn enum ordinals into small case numbers for
 * switch statements. Each array is sized to its enum's values() length and indexed by ordinal().
 * Listed constants get 1, 2, 3 and so on in the order written, and any constant not listed keeps
 * the default 0. Each assignment sits in its own try, so a NoSuchFieldError for one constant
 * leaves only that slot at 0 and the rest of the table still builds.
 */
package com.evvelin.xcertplay;

public abstract class EnumSwitchMaps2 {
    /**
     * Indexed by ThemeMode ordinals: SYSTEM→1, AMBIENT→2, DAY→3, NIGHT→4, SCHEDULE→5.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeSource;
    /**
     * Indexed by Appearance ordinals: AUTO→1, LIGHT→2, DARK→3.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ColorScheme;
    /**
     * Indexed by ChargingCurrent ordinals: NORMAL→1, REDUCED→2, LOW→3.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$QualityLevel;
    /**
     * Indexed by DockPosition ordinals: AUTOMATIC→1, DRIVER_SIDE→2, BOTTOM→3.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DockPosition;
    /**
     * Indexed by media.DecodeSource ordinals: CAR→1, IPHONE→2, JACK→3.
     */
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioOutput;

    static {
        // A switch on this table handles SYSTEM as case 1. Any ThemeMode constant without an entry
        // here reads 0 and so matches none of the numbered cases.
        int[] themeSourceMap = new int[ThemeMode.values().length];
        try {
            themeSourceMap[ThemeMode.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeMode.AMBIENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeMode.DAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeMode.NIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeMode.SCHEDULE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$ThemeSource = themeSourceMap;
        int[] colorSchemeMap = new int[Appearance.values().length];
        try {
            colorSchemeMap[Appearance.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSchemeMap[Appearance.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSchemeMap[Appearance.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        int[] connectionMap = new int[ConnectionMode.values().length];
        try {
            connectionMap[ConnectionMode.LAST_USED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionMap[ConnectionMode.WIRELESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionMap[ConnectionMode.USB.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$ColorScheme = colorSchemeMap;
        int[] qualityMap = new int[ChargingCurrent.values().length];
        try {
            qualityMap[ChargingCurrent.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            qualityMap[ChargingCurrent.REDUCED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            qualityMap[ChargingCurrent.LOW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$QualityLevel = qualityMap;
        int[] dockMap = new int[DockPosition.values().length];
        try {
            dockMap[DockPosition.AUTOMATIC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dockMap[DockPosition.DRIVER_SIDE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            dockMap[DockPosition.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$DockPosition = dockMap;
        int[] audioOutputMap = new int[com.evvelin.xcertplay.media.DecodeSource.values().length];
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.IPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            audioOutputMap[com.evvelin.xcertplay.media.DecodeSource.JACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$media$AudioOutput = audioOutputMap;
    }
}
