/*
 * Maps each role to a packed ARGB color from a DiPlayPalette. Most roles read a palette field
 * directly. The tertiary role is derived and stored per palette instance in a shared identity map.
 * The danger role mixes two overlay colors and forces the result opaque.
 */
package com.evvelin.xcertplay;

import java.util.IdentityHashMap;

import unnamed.Unreachable;

public enum ColorRole {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    ACCENT,
    ON_ACCENT,
    WARNING,
    SUCCESS,
    DANGER;

    public final int resolveColor(DiPlayPalette palette) {
        // Dispatches on ordinal, so the case numbers follow the declaration order above;
        // reordering or inserting constants would remap the roles.
        switch (ordinal()) {
            case 0:
                return palette.primaryText;
            case 1:
                return palette.secondaryText;
            case 2: {
                Number tertiaryText;
                IdentityHashMap identityHashMap = CardSizeChooser.identityRegistry;
                // Locking the shared map means the tertiary color for a palette is computed and
                // stored only once even with concurrent callers; keys compare by identity, so an
                // equal but distinct palette object gets its own entry.
                synchronized (identityHashMap) {
                    Object cached = identityHashMap.get(palette);
                    if (cached == null) {
                        boolean lightText = ColorUtils.luminance(palette.primaryText) > 0.5;
                        int reference = CardSizeChooser.baseColor(lightText);
                        // The starting color mixes the secondary text and the background, each
                        // forced to full alpha by OR-ing 0xff000000, so palette transparency does
                        // not affect the contrast loop.
                        int color = ColorUtils.blend(0.35F, palette.secondaryText | 0xff000000, palette.background | 0xff000000);
                        // The target is opaque white (-1, 0xFFFFFFFF) when the primary text is
                        // light, otherwise opaque black (0xFF000000).
                        int target = lightText ? -1 : -16777216;
                        int steps = 0;
                        // Move towards the target until the contrast reaches 3:1, at most 40 steps.
                        while (ColorUtils.contrastRatio(color, reference) < 3.0 && steps < 40) {
                            color = ColorUtils.blend(0.05F, color, target);
                            steps++;
                        }
                        cached = color;
                        identityHashMap.put(palette, cached);
                    }
                    tertiaryText = (Integer) cached;
                }
                return tertiaryText.intValue();
            }
            case 3:
                return palette.accent;
            case 4:
                return palette.onAccent;
            case 5:
                return palette.warning;
            case 6:
                return palette.success;
            case 7: {
                IdentityHashMap identityHashMap = CardSizeChooser.identityRegistry;
                int defaultStyle = StyledButton.DEFAULT_STYLE;
                // Mixes the overlay background and the overlay danger color at weight 0.5, then
                // sets the alpha byte to full.
                return ColorUtils.blendColor(0.5f, palette.overlayBackground, palette.overlayDanger) | 0xff000000;
            }
            default:
                Unreachable.noWhenBranchMatched();
                return 0;
        }
    }

    public final int resolve(DiPlayPalette palette) {
        return resolveColor(palette);
    }
}
