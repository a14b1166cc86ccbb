/*
 * Builds a table indexed by ThemeMode ordinal that gives case numbers 1 to 5 for SYSTEM, DAY,
 * NIGHT, SCHEDULE and AMBIENT.
 */
package com.evvelin.xcertplay;

public abstract class ThemeModeMap {
	public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeMode;

	static {
		int[] ordinals = new int[ThemeMode.values().length];
		// Each entry is guarded on its own: a constant missing at run time raises
		// NoSuchFieldError, is skipped, and leaves its slot 0.
		try {
			ordinals[ThemeMode.SYSTEM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ThemeMode.DAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ThemeMode.NIGHT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ThemeMode.SCHEDULE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ThemeMode.AMBIENT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$evvelin$xcertplay$ThemeMode = ordinals;
	}
}
