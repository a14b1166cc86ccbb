package com.evvelin.xcertplay;

/**
 * Tables that map enum ordinals to case numbers starting at 1. Any ordinal not listed stays 0.
 */
public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeSource;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ColorScheme;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$QualityLevel;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DockPosition;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioOutput;

    static {
        // Each table is sized by values().length, so a new constant only widens the array. Its
        // entry stays 0 until a line is added for it.
        int[] themeSourceMap = new int[ThemeSource.values().length];
        try {
            // NoSuchFieldError is caught per constant. A constant missing at runtime leaves its
            // slot at 0 instead of failing class initialisation.
            themeSourceMap[ThemeSource.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeSource.AMBIENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeSource.DAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeSource.NIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themeSourceMap[ThemeSource.SCHEDULE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$ThemeSource = themeSourceMap;
        int[] colorSchemeMap = new int[ColorScheme.values().length];
        try {
            colorSchemeMap[ColorScheme.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSchemeMap[ColorScheme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            colorSchemeMap[ColorScheme.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Case numbers follow the order of the lines below. For example, USB gets 3.
        int[] connectionMap = new int[ConnectionPreference.values().length];
        try {
            connectionMap[ConnectionPreference.LAST_USED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionMap[ConnectionPreference.WIRELESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            connectionMap[ConnectionPreference.USB.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$ColorScheme = connectionMap;
        int[] qualityMap = new int[QualityLevel.values().length];
        try {
            qualityMap[QualityLevel.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            qualityMap[QualityLevel.REDUCED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            qualityMap[QualityLevel.LOW.ordinal()] = 3;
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
        // Order here sets the numbers too: CAR 1, IPHONE 2, JACK 3.
        int[] audioOutputMap = new int[com.evvelin.xcertplay.media.AudioOutput.values().length];
        try {
            audioOutputMap[com.evvelin.xcertplay.media.AudioOutput.CAR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            audioOutputMap[com.evvelin.xcertplay.media.AudioOutput.IPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            audioOutputMap[com.evvelin.xcertplay.media.AudioOutput.JACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$media$AudioOutput = audioOutputMap;
    }
}
