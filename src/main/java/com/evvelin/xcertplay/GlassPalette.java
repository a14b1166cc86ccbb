/*
 * Describes one glass theme as sixteen immutable color and opacity settings, with a dark and a
 * light preset. withAlpha mixes a color toward the palette tint by a clamped fraction, and
 * pickOnAccent builds on it. It recreates the glass backdrop from the current LiquidGlass tokens,
 * lays the accent over it at a strength clamped to this palette's pill range, and returns
 * whichever of the two on-accent colors contrasts more with the result. equals and hashCode cover
 * the same sixteen fields, so palettes compare by value.
 */
package com.evvelin.xcertplay;

import unnamed.ColorMath;
import unnamed.MathUtils;
import unnamed.LogFormat;

public final class GlassPalette {

    /**
     * Night preset; its on-accent-alt color and pane surface come from DiPlayPalette.DARK, and its
     * pill strength range is 0.55 to 1.0.
     */
    public static final GlassPalette DARK = new GlassPalette(true, 0xFF0E0F12, 0xFF000000, 1.0f, 0xFFFFFFFF, 0.14f, 0.50f, 0.55f, 0.55f, 1.0f, 0xFFFFFFFF, DiPlayPalette.DARK.onAccent, 0xFFFFFFFF, 0.18f, 0.22f, DiPlayPalette.DARK.surface);
    /**
     * Day preset; its pill strength range is 0.0 to 0.27, and its on-accent-glass color is the
     * accent of DiPlayPalette.LIGHT.
     */
    public static final GlassPalette LIGHT = new GlassPalette(false, 0xFFF5F5F7, 0xFFFFFFFF, 0.0f, 0xFF787880, 0.20f, 0.0f, 1.0f, 0.0f, 0.27f, DiPlayPalette.LIGHT.accent, 0xFFFFFFFF, 0xFF000000, 0.10f, 0.12f, 0xFFF5F5F7);
    public final boolean night;
    public final int tintColor;
    public final int textShadow;
    public final float textShadowScale;
    public final int offTrack;
    public final float offTrackAlpha;
    public final float offTrackSheen;
    public final float onTrackMinAlpha;
    public final float accentPillMinAlpha;
    public final float accentPillMaxAlpha;
    public final int onAccentGlass;
    public final int onAccentGlassAlt;
    public final int ripple;
    public final float rowRippleAlpha;
    public final float buttonRippleAlpha;
    public final int paneSurface;

    public GlassPalette(boolean night, int tintColor, int textShadow,
                 float textShadowScale, int offTrack, float offTrackAlpha,
                 float offTrackSheen, float onTrackMinAlpha, float accentPillMinAlpha,
                 float accentPillMaxAlpha, int onAccentGlass, int onAccentGlassAlt,
                 int ripple, float rowRippleAlpha, float buttonRippleAlpha, int paneSurface) {
        this.night = night;
        this.tintColor = tintColor;
        this.textShadow = textShadow;
        this.textShadowScale = textShadowScale;
        this.offTrack = offTrack;
        this.offTrackAlpha = offTrackAlpha;
        this.offTrackSheen = offTrackSheen;
        this.onTrackMinAlpha = onTrackMinAlpha;
        this.accentPillMinAlpha = accentPillMinAlpha;
        this.accentPillMaxAlpha = accentPillMaxAlpha;
        this.onAccentGlass = onAccentGlass;
        this.onAccentGlassAlt = onAccentGlassAlt;
        this.ripple = ripple;
        this.rowRippleAlpha = rowRippleAlpha;
        this.buttonRippleAlpha = buttonRippleAlpha;
        this.paneSurface = paneSurface;
    }

    /**
     * Picks whichever on-accent color contrasts more with the accent blended
     * over the tinted glass.
     */
    public static int pickOnAccent(GlassPalette palette, int accentColor) {
        AlbumArtStyle tokens = LiquidGlass.currentTokens();
        int white = palette.onAccentGlass;
        int dark = palette.onAccentGlassAlt;
        // Night palettes use the tokens' nightTint as the backdrop opacity, and day palettes use
        // tintAlpha.
        float residualAlpha = palette.night ? tokens.nightTint : tokens.tintAlpha;
        // withAlpha turns that opacity into an opaque backdrop color mixed between the fixed base
        // color and this palette's tint.
        int base = palette.withAlpha(residualAlpha, 0xFF2A0528);
        // ORing in full alpha makes the accent opaque, whatever alpha it arrived with.
        int clamped = 0xFF000000 | accentColor;
        float accentRatio = LiquidGlass.capStrength(tokens);
        float pillMin = palette.accentPillMinAlpha;
        // The strength is clamped into the pill range, minimum first. With LIGHT (0.0 to 0.27) a
        // strength of 0.5 becomes 0.27, and with DARK (0.55 to 1.0) a strength of 0.3 becomes
        // 0.55.
        if (accentRatio < pillMin) accentRatio = pillMin;
        float pillMax = palette.accentPillMaxAlpha;
        if (accentRatio > pillMax) accentRatio = pillMax;
        int composite = ColorMath.blend(accentRatio, base, clamped);
        int whiteScore = ColorMath.contrast(dark, composite);
        int darkScore = ColorMath.contrast(white, composite);
        // Returns onAccentGlassAlt only when it contrasts strictly more with the composite than
        // onAccentGlass does; a tie keeps onAccentGlass.
        return whiteScore > darkScore ? dark : white;
    }

    /**
     * The arithmetic reduces to the input itself, so the result is value clamped into 0 to 1; for
     * example, 1.4 gives 1.0 and -0.2 gives 0.0.
     */
    public final float clampFraction(float value) {
        float v = (1.0f - value) * 0.0f + value;
        return MathUtils.clamp(v, 0.0f, 1.0f);
    }

    /**
     * Forces the base color opaque by keeping only its RGB bytes, then mixes it with tintColor by
     * the opacity clamped into 0 to 1, so opacities outside that range are pinned to the nearer
     * end.
     */
    public final int withAlpha(float opacity, int baseColor) {
        int r = baseColor >> 16 & 0xFF;
        int g = baseColor >> 8 & 0xFF;
        int b = baseColor & 0xFF;
        int argb = 0xFF000000 | (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
        float frac = clampFraction(opacity);
        return ColorMath.blend(frac, argb, tintColor);
    }

    @Override
    public final int hashCode() {
        // The fixed constants folded in between the fields never vary, so the hash depends only on
        // the sixteen fields, the same ones equals compares.
        int h = Boolean.hashCode(night) * 31;
        h = LogFormat.hashInt(tintColor, h, 31);
        h = LogFormat.hashFloat(0.0f, h, 31);
        h = LogFormat.hashFloat(0.0f, h, 31);
        h = LogFormat.hashInt(-1, h, 31);
        h = LogFormat.hashInt(-1, h, 31);
        h = LogFormat.hashInt(0, h, 31);
        h = LogFormat.hashFloat(0.0f, h, 31);
        h = LogFormat.hashInt(textShadow, h, 31);
        h = LogFormat.hashFloat(textShadowScale, h, 31);
        h = LogFormat.hashInt(offTrack, h, 31);
        h = LogFormat.hashFloat(offTrackAlpha, h, 31);
        h = LogFormat.hashFloat(offTrackSheen, h, 31);
        h = LogFormat.hashFloat(onTrackMinAlpha, h, 31);
        h = LogFormat.hashFloat(accentPillMinAlpha, h, 31);
        h = LogFormat.hashFloat(accentPillMaxAlpha, h, 31);
        h = LogFormat.hashInt(onAccentGlass, h, 31);
        h = LogFormat.hashInt(onAccentGlassAlt, h, 31);
        h = LogFormat.hashFloat(0.0f, h, 31);
        h = LogFormat.hashInt(ripple, h, 31);
        h = LogFormat.hashFloat(rowRippleAlpha, h, 31);
        h = LogFormat.hashFloat(buttonRippleAlpha, h, 31);
        return Integer.hashCode(paneSurface) + h;
    }

    @Override
    public final String toString() {
        // Prints every field, plus several named entries that have no field in this class and are
        // shown with fixed values.
        return "GlassPalette(night=" + night
                + ", tintColor=" + tintColor
                + ", tintLift=" + 0.0f
                + ", backdropBrightness=" + 0.0f
                + ", sheen=" + -1
                + ", rim=" + -1
                + ", border=" + 0
                + ", borderWidthDp=" + 0.0f
                + ", textShadow=" + textShadow
                + ", textShadowScale=" + textShadowScale
                + ", offTrack=" + offTrack
                + ", offTrackAlpha=" + offTrackAlpha
                + ", offTrackSheen=" + offTrackSheen
                + ", onTrackMinAlpha=" + onTrackMinAlpha
                + ", accentPillMinAlpha=" + accentPillMinAlpha
                + ", accentPillMaxAlpha=" + accentPillMaxAlpha
                + ", onAccentGlass=" + onAccentGlass
                + ", onAccentGlassAlt=" + onAccentGlassAlt
                + ", buttonFrost=" + 0.0f
                + ", ripple=" + ripple
                + ", rowRippleAlpha=" + rowRippleAlpha
                + ", buttonRippleAlpha=" + buttonRippleAlpha
                + ", paneSurface=" + paneSurface
                + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GlassPalette)) return false;
        GlassPalette that = (GlassPalette) other;
        // Floats go through Float.compare, so NaN equals NaN and 0.0 differs from -0.0. The
        // constant comparisons always hold, which leaves equality decided by the sixteen fields.
        return night == that.night
                && tintColor == that.tintColor
                && Float.compare(0.0f, 0.0f) == 0
                && Float.compare(0.0f, 0.0f) == 0
                && Float.compare(0.0f, 0.0f) == 0
                && textShadow == that.textShadow
                && Float.compare(textShadowScale, that.textShadowScale) == 0
                && offTrack == that.offTrack
                && Float.compare(offTrackAlpha, that.offTrackAlpha) == 0
                && Float.compare(offTrackSheen, that.offTrackSheen) == 0
                && Float.compare(onTrackMinAlpha, that.onTrackMinAlpha) == 0
                && Float.compare(accentPillMinAlpha, that.accentPillMinAlpha) == 0
                && Float.compare(accentPillMaxAlpha, that.accentPillMaxAlpha) == 0
                && onAccentGlass == that.onAccentGlass
                && onAccentGlassAlt == that.onAccentGlassAlt
                && Float.compare(0.0f, 0.0f) == 0
                && ripple == that.ripple
                && Float.compare(rowRippleAlpha, that.rowRippleAlpha) == 0
                && Float.compare(buttonRippleAlpha, that.buttonRippleAlpha) == 0
                && paneSurface == that.paneSurface;
    }

    /**
     * A second entry point that returns exactly pickOnAccent's result.
     */
    public static int contentColorOn(GlassPalette palette, int accentColor) {
        return pickOnAccent(palette, accentColor);
    }
}
