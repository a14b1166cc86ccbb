/*
 * Lazily supplies a palette: kind 0 yields a dark theme, any other kind a light one, both tinted
 * by the chosen accent.
 */
package com.evvelin.xcertplay;

import unnamed.Task;

public final class ThemeProvider implements Task {

    public final int $switch;
    public final AccentColor accent;

    public ThemeProvider(AccentColor ac, int val) {
        $switch = val;
        accent = ac;
    }


    @Override
    public final Object invoke() {
        final AccentColor accent = this.accent;
        final DiPlayPalette palette;
        switch ($switch) {
            case 0:
                // BLUE returns the base palette untouched; other accents rebuild it from DARK with
                // the accent's argb and dark-track colours, keeping DARK's on-accent colour.
                if (accent == AccentColor.BLUE) {
                    palette = DiPlayPalette.DARK;
                } else {
                    palette = ColorUtils.buildPalette(
                            DiPlayPalette.DARK,
                            true,
                            accent.argb,
                            accent.darkTrack,
                            DiPlayPalette.DARK.onAccent);
                }
                return palette;
            default:
                if (accent == AccentColor.BLUE) {
                    palette = DiPlayPalette.LIGHT;
                } else {
                    // The light variant passes lightAccent for both colour slots that the dark
                    // variant fills from argb and darkTrack.
                    final int size = accent.lightAccent;
                    palette = ColorUtils.buildPalette(
                            DiPlayPalette.LIGHT,
                            false,
                            size,
                            size,
                            DiPlayPalette.LIGHT.onAccent);
                }
                return palette;
        }
    }
}
