/*
 * Colour maths for the accent theme: ARGB to HSL conversion and back, WCAG relative luminance and
 * contrast ratio, channel blending, and a search that turns a chosen accent into one that stays
 * legible on the dark palette. loadAccentFromPrefs reads or migrates the stored accent, passes it
 * through resolveAccent and installs the result in AccentColor.current. resolveAccent relies on
 * isLegibleOn, which in turn uses findMidTone, contrastRatio and bestContrastNeutral.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.IteratorWrapper;
import unnamed.MathUtils;

public final class ColorUtils {

    public static int resolveAccent(int argb) {
        // Alpha is forced to full, so the preset match and the contrast checks work on opaque
        // colours only.
        int opaque = argb | 0xFF000000;
        IteratorWrapper it = AndroidUtils.iterator(AccentColor.entries, AccentColor.entries);
        while (it.hasNext()) {
            AccentColor accentPreset = (AccentColor) it.next();
            // An exact preset match is returned as is, without going through isLegibleOn.
            if (accentPreset.argb == opaque) {
                return accentPreset.argb;
            }
        }
        if (isLegibleOn(opaque)) return opaque;

        float[] hsl = rgbToHsl(opaque);
        // Too bright: darken until a legible shade is found.
        if (relativeLuminance(opaque) > 0.78) {
            float l = hsl[2];
            while (l > 0f) {
                // Lowers lightness in 0.005 steps while keeping hue and saturation; a candidate
                // must both be at or below 0.78 luminance and pass isLegibleOn.
                l -= 0.005f;
                int candidate = hslToRgb(hsl[0], hsl[1], l);
                if ((relativeLuminance(candidate) <= 0.78) && isLegibleOn(candidate)) {
                    return candidate;
                }
            }
        }

        // Otherwise lighten until a legible shade is found.
        float l = hsl[2];
        // Starts again from the starting lightness, not from where darkening stopped, and clamps
        // the last step to exactly 1.
        while (l < 1f) {
            l += 0.005f;
            if (l > 1f) l = 1f;
            int candidate = hslToRgb(hsl[0], hsl[1], l);
            if (isLegibleOn(candidate)) return candidate;
            if (l >= 1f) break;
        }

        // Reached when no shade in either direction passes isLegibleOn.
        return AccentColor.BLUE.argb;
    }

    public static float[] rgbToHsl(int argb) {
        float rf = ((argb >> 16) & 0xFF) / 255f;
        float gf = ((argb >> 8) & 0xFF) / 255f;
        float bf = (argb & 0xFF) / 255f;
        float mx = Math.max(rf, Math.max(gf, bf));
        float mn = Math.min(rf, Math.min(gf, bf));
        // Example: 0xFF3366CC gives r 0.2, g 0.4, b 0.8, so l = 0.5 and d = 0.6. Blue is the
        // maximum, so h = ((0.2 - 0.4) / 0.6 + 4) * 60 = 220 and s = 0.6 / 1.0 = 0.6.
        float sum = mx + mn;
        float l = sum / 2f;
        if (mx == mn) {
            return new float[]{0f, 0f, l}; // achromatic
        }
        float d = mx - mn;
        float h;
        // Adding 6 when green is below blue keeps the hue non-negative when red is the maximum.
        if (mx == rf) h = (gf - bf) / d + (gf < bf ? 6f : 0f);
        else if (mx == gf) h = (bf - rf) / d + 2f;
        else h = (rf - gf) / d + 4f;
        h *= 60f;
        float s = d / (l > 0.5f ? 2f - mx - mn : sum);
        return new float[]{h, s, l};
    }

    public static int hslToRgb(float h, float s, float l) {
        float c = (1f - Math.abs(l * 2f - 1f)) * s;
        // Normalises any hue, including negative values and 360, into 0..360, then splits it into
        // six 60-degree sectors; the final else covers sector 5.
        float h2 = (h % 360f + 360f) % 360f / 60f;
        float x = c * (1f - Math.abs(h2 % 2f - 1f));
        int sector = (int) h2;
        float r1, g1, b1;
        if (sector == 0) {
            r1 = c;
            g1 = x;
            b1 = 0;
        } else if (sector == 1) {
            r1 = x;
            g1 = c;
            b1 = 0;
        } else if (sector == 2) {
            r1 = 0;
            g1 = c;
            b1 = x;
        } else if (sector == 3) {
            r1 = 0;
            g1 = x;
            b1 = c;
        } else if (sector == 4) {
            r1 = x;
            g1 = 0;
            b1 = c;
        } else {
            r1 = c;
            g1 = 0;
            b1 = x;
        }
        // Example: h 220, s 0.6, l 0.5 gives c 0.6, sector 3, x 0.2 and m 0.2. Adding m to 0, 0.2,
        // 0.6 gives 0x33, 0x66, 0xCC, which reverses the rgbToHsl example.
        float m = l - c / 2f;
        return 0xFF000000 | (channelValue(m, r1) << 16) | (channelValue(m, g1) << 8) | channelValue(m, b1);
    }

    // WCAG 2.x contrast ratio between two opaque ARGB colours (alpha ignored),
    // 1..21
    public static double contrastRatio(int color1, int color2) {
        double l1 = relativeLuminance(color1);
        double l2 = relativeLuminance(color2);
        // Example: white against black gives (1 + 0.05) / (0 + 0.05) = 21, and identical colours
        // give 1. The order of the arguments does not matter.
        return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
    }

    public static double relativeLuminance(int argb) {
        return 0.2126 * linearize(argb, 16) + 0.7152 * linearize(argb, 8) + 0.0722 * linearize(argb, 0);
    }

    public static final double linearize(int argb, int shift) {
        double c = ((argb >> shift) & 0xFF) / 255.0;
        // sRGB linearisation with the 0.03928 threshold: small values scale linearly and larger
        // ones follow the 2.4 power curve.
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    public static int bestContrastNeutral(int argb) {
        int dark = DiPlayPalette.DARK.onAccent;
        int light = DiPlayPalette.LIGHT.onAccent;
        double contrastDark = contrastRatio(dark, argb);
        double contrastLight = contrastRatio(light, argb);
        // A tie goes to the dark palette's on-accent colour.
        return (contrastDark >= contrastLight) ? dark : light;
    }

    public static boolean isLegibleOn(int argb) {
        double l = relativeLuminance(argb);
        // Too-bright accents are rejected whatever their contrast.
        if (l > 0.78) return false;
        DiPlayPalette p = DiPlayPalette.DARK;
        // A colour with no mid tone reaching 3.2:1 is rejected before any other check.
        Integer step1 = findMidTone(argb);
        if (step1 == null) return false;
        // The accent must reach 4.5:1 against the dark background, the surface, the button, and a
        // 55% blend of the background toward the mid tone.
        List tones = Collections2.listOf(new Integer[]{p.background, p.surface, p.button, blendColor(0.55f, p.background, step1)});
        for (Object tone : tones) {
            if (!(contrastRatio(argb, ((Number) tone).intValue()) >= 4.5)) {
                return false;
            }
        }
        // Last, the best neutral text colour must also reach 4.5:1 on the accent.
        return contrastRatio(bestContrastNeutral(argb), argb) >= 4.5;
    }

    public static final int blendChannel(float f, int p1, int p2, int shift) {
        int a = (p1 >> shift) & 0xFF;
        int b = (p2 >> shift) & 0xFF;
        // Linear interpolation from p1 at f 0 to p2 at f 1, with 0.5 added to round. Example: f
        // 0.55 between 0 and 200 gives 110.5, which truncates to 110.
        return MathUtils.clamp((int) ((b - a) * f + a + 0.5f), 0, 255);
    }

    public static int blendColor(float f, int mainColor, int tintColor) {
        int channel = blendChannel(f, mainColor, tintColor, 16);
        int i2 = channel << 16;
        int channel2 = blendChannel(f, mainColor, tintColor, 8);
        // Alpha is always set to full, whatever the alpha of either input.
        return (-16777216) | i2 | (channel2 << 8) | blendChannel(f, mainColor, tintColor, 0);
    }

    public static Integer findMidTone(int argb) {
        float[] hsl = rgbToHsl(argb);
        float l = hsl[2];
        while (l > 0f) {
            l -= 0.005f;
            if (l < 0f) l = 0f;
            // Saturation is cut to 80% and lightness is lowered in 0.005 steps, clamped at 0.
            int candidate = hslToRgb(hsl[0], hsl[1] * 0.8f, l);
            if (contrastRatio(argb, candidate) >= 3.2) return candidate;
            if (l <= 0f) break;
        }
        // At lightness 0 the candidate is black, so null means even black misses 3.2:1, which
        // happens when the colour's luminance is below about 0.11. A starting lightness of 0 also
        // returns null without trying any candidate.
        return null;
    }

    public static DiPlayPalette buildPalette(DiPlayPalette base, boolean dark, int accent, int uiColor, int onAccent) {
        int surface = base.surface;
        int background = base.background;
        // In dark mode this blends from the base background toward uiColor at 55% and 90%. In
        // light mode it blends from the surface toward the accent at 15% and 48%. The translucent
        // value keeps the chosen colour's RGB and sets alpha to 0x33.
        return DiPlayPalette.copy(base,
                dark ? blendColor(0.55f, background, uiColor) : blendColor(0.15f, surface, accent),
                dark ? blendColor(0.9f, background, uiColor) : blendColor(0.48f, surface, accent),
                0, accent, onAccent, uiColor, 0, 0, 0, 0,
                (dark ? blendColor(0.5f, uiColor, accent) : accent) & 0xFFFFFF | 0x33000000,
                accent, 0, accent, onAccent, uiColor, 0, 209516751);
    }

    // Weighted ("redmean") squared RGB distance between two colours.
    public static double colorDistance(int c1, int c2) {
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        double meanR = (r1 + r2) / 2.0;
        double dR = r1 - r2, dG = g1 - g2, dB = b1 - b2;
        // Squared distance with no square root, so it only suits comparisons. Example: black
        // against white gives about 584,971.
        return (2 + meanR / 256) * dR * dR + 4 * dG * dG + (2 + (255 - meanR) / 256) * dB * dB;
    }

    public static String toHex(int argb) {
        // Drops alpha: 0xFF3366CC formats as #3366CC.
        return String.format("#%06X", Integer.valueOf(argb & 0xFFFFFF));
    }

    public static void loadAccentFromPrefs(Context context) {
        SharedPreferences p = context.getSharedPreferences("xcertplay_airplay", Context.MODE_PRIVATE);
        String legacy = null;
        try {
            // A stored value of another type makes getString throw; that is ignored and treated as
            // no legacy key.
            legacy = p.getString("app_accent_color", null);
        } catch (Throwable ignored) {
        }
        int saved;
        if (legacy != null) {
            // Migrate the legacy named accent to its ARGB value.
            AccentColor matched = null;
            Iterator it = AccentColor.entries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object item = it.next();
                if (((AccentColor) item).key.equals(legacy)) {
                    matched = (AccentColor) item;
                    break;
                }
            }
            // An unknown legacy name falls back to blue.
            if (matched == null) {
                matched = AccentColor.BLUE;
            }
            saved = matched.argb;
            // Writes the ARGB key and removes the legacy key in one edit, so the migration runs
            // only once.
            p.edit().putInt("app_accent_argb", saved).remove("app_accent_color").apply();
        } else {
            saved = AccentColor.BLUE.argb;
            try {
                if (p.contains("app_accent_argb")) {
                    // Any read failure keeps blue as the saved value.
                    saved = p.getInt("app_accent_argb", AccentColor.BLUE.argb);
                }
            } catch (Throwable ignored) {
            }
        }
        int resolved = resolveAccent(saved);
        AccentTheme current = AccentColor.current;
        // The existing theme object is kept when its colour already equals the resolved one;
        // otherwise a new theme is built.
        AccentTheme updated = current.color == resolved ? AccentColor.current : AccentTheme.fromArgb(resolved);
        AccentColor.current = updated;
    }

    public static final int channelValue(float p, float m) {
        return MathUtils.clamp((int) ((m + p) * 255f + 0.5f), 0, 255);
    }

    // Other names the callers use for the helpers above.
    public static float[] toHsl(int argb) {
        return rgbToHsl(argb);
    }

    public static int hslToColor(float h, float s, float l) {
        return hslToRgb(h, s, l);
    }

    public static int blend(float f, int mainColor, int tintColor) {
        return blendColor(f, mainColor, tintColor);
    }

    public static double luminance(int argb) {
        return relativeLuminance(argb);
    }

    public static int onColorFor(int argb) {
        return bestContrastNeutral(argb);
    }

    public static int contrastFor(int argb) {
        return bestContrastNeutral(argb);
    }

    public static int contrastColor(int argb) {
        return bestContrastNeutral(argb);
    }

    public static double distance(int c1, int c2) {
        return colorDistance(c1, c2);
    }

    public static String format(int argb) {
        return toHex(argb);
    }

    public static Integer lookupOverride(int argb) {
        // Can return null, just as findMidTone does.
        return findMidTone(argb);
    }
}
