/*
 * Derives theme colors from a SizeChoice, with caseIndex picking the light accent color (0), the
 * dark palette (1) or the light palette (any other index). Each case first takes the value held by
 * the choice's exactMatch AccentColor. Only when that is absent does it compute one through
 * ColorUtils from targetValue or resolvedValue. Nothing is cached here, so every invoke repeats
 * the work.
 */
package com.evvelin.xcertplay;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.Task;

public final class ThemeColorProvider implements Task {
    public final int caseIndex;
    public final SizeChoice source;

    public ThemeColorProvider(SizeChoice sizeChoice, int i) {
        this.caseIndex = i;
        this.source = sizeChoice;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        int contrastRatio;
        DiPlayPalette diPlayPalette;
        switch (this.caseIndex) {
            case 0:
                SizeChoice sizeChoice = this.source;
                AccentColor accentColor = sizeChoice.exactMatch;
                if (accentColor != null) {
                    contrastRatio = accentColor.lightAccent;
                } else {
                    ColorUtils colorUtils = AccentColor.Companion;
                    int i = sizeChoice.targetValue;
                    colorUtils.getClass();
                    DiPlayPalette diPlayPalette2 = DiPlayPalette.LIGHT;
                    float[] hsl = ColorUtils.toHsl(i);
                    // Starts from the color's own lightness; a non-positive start skips the search
                    // and uses the light palette's accent.
                    float f = hsl[2];
                    // Darken step by step until the color is readable on every surface and its on-color is readable on it.
                    search:
                    while (true) {
                        if (!(f > 0.0f)) {
                            contrastRatio = diPlayPalette2.accent;
                            break;
                        }
                        contrastRatio = ColorUtils.hslToColor(hsl[0], hsl[1], f);
                        // The fourth test color is the surface blended with the candidate at
                        // factor 0.15, so contrast is also required against that mix.
                        int blend = ColorUtils.blend(0.15f, diPlayPalette2.surface, contrastRatio);
                        List listOf = Collections2.listOf(diPlayPalette2.background, diPlayPalette2.surface, diPlayPalette2.button, Integer.valueOf(blend));
                        // Any test color below ratio 4.5 breaks out of check and darkens the
                        // candidate; the on-color is tested only when all pass, and passing it
                        // ends search with the candidate.
                        check:
                        {
                            if (!listOf.isEmpty()) {
                                Iterator it = listOf.iterator();
                                while (it.hasNext()) {
                                    int intValue = ((Number) it.next()).intValue();
                                    AccentColor.Companion.getClass();
                                    if (!(ColorUtils.contrastRatio(contrastRatio, intValue) >= 4.5d)) {
                                        break check;
                                    }
                                }
                            }
                            int onColorFor = ColorUtils.onColorFor(contrastRatio);
                            if (ColorUtils.contrastRatio(onColorFor, contrastRatio) >= 4.5d) {
                                break search;
                            }
                        }
                        // For example, a start lightness of 0.6 allows about 120 steps of 0.005
                        // before reaching 0, where lightness 0 is taken as it is without further
                        // checks.
                        f = Math.max(0.0f, f - 0.005f);
                        if (f <= 0.0f) {
                            contrastRatio = ColorUtils.hslToColor(hsl[0], hsl[1], 0.0f);
                            break;
                        }
                    }
                }
                return Integer.valueOf(contrastRatio);
            case 1:
                SizeChoice sizeChoice2 = this.source;
                int i2 = sizeChoice2.targetValue;
                AccentColor accentColor2 = sizeChoice2.exactMatch;
                // Uses the exact match's lazily built dark palette when both exist.
                DiPlayPalette diPlayPalette3 = (accentColor2 == null || (diPlayPalette = (DiPlayPalette) accentColor2.darkLazy.getValue()) == null) ? null : diPlayPalette;
                if (diPlayPalette3 != null) {
                    return diPlayPalette3;
                }
                ColorUtils colorUtils2 = AccentColor.Companion;
                DiPlayPalette diPlayPalette4 = DiPlayPalette.DARK;
                colorUtils2.getClass();
                Integer lookupOverride = ColorUtils.lookupOverride(i2);
                // The fallback uses the raw targetValue as the accent, the override from
                // lookupOverride when there is one or DARK's accentTrack otherwise, and the
                // on-color of targetValue.
                return ColorUtils.buildPalette(diPlayPalette4, true, i2, lookupOverride != null ? lookupOverride.intValue() : diPlayPalette4.accentTrack, ColorUtils.onColorFor(i2));
            default:
                SizeChoice sizeChoice3 = this.source;
                AccentColor accentColor3 = sizeChoice3.exactMatch;
                // Mirrors case 1, but the fallback builds from LIGHT with a false flag and
                // resolvedValue in all three color slots.
                if (accentColor3 != null && (diPlayPalette = (DiPlayPalette) accentColor3.lightLazy.getValue()) != null) {
                    return diPlayPalette;
                }
                ColorUtils colorUtils3 = AccentColor.Companion;
                DiPlayPalette diPlayPalette5 = DiPlayPalette.LIGHT;
                int i3 = sizeChoice3.resolvedValue();
                int i4 = sizeChoice3.resolvedValue();
                int i5 = sizeChoice3.resolvedValue();
                colorUtils3.getClass();
                return ColorUtils.buildPalette(diPlayPalette5, false, i3, i4, ColorUtils.onColorFor(i5));
        }
    }
}
