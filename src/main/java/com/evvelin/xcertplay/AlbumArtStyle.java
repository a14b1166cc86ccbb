package com.evvelin.xcertplay;

/**
 * The Liquid Glass tokens for one clarity level (see LiquidGlass.buildTokens): blur, lens, tint,
 * surface alphas, border, shadow and offsets. Lengths are in dp, alphas in 0..1.
 */
public final class AlbumArtStyle {
    public final float frost;
    public final float blurRadius;
    public final float lensHeightDp;
    public final float lensAmountDp;
    public final float tintAlpha;
    public final float nightTint;
    public final float minBlurRadius;
    public final float elevation;
    public final float ringWidth;
    public final float card;
    public final float pane;
    public final float borderWidth;
    public final float borderAlpha;
    public final float glowAlpha;
    public final float offsetY;
    public final float dialog;
    public final float highSurfaceAlpha;
    public final float lowSurfaceAlpha;
    public final float shadowRadius;
    public final float shadowAlpha;
    public final float offsetX;
    public final float scale;
    public final float strength;
    public final float cornerRadius;

    public AlbumArtStyle(float frost, float blurRadius, float lensHeightDp, float lensAmountDp, float tintAlpha, float nightTint,
            float minBlurRadius, float elevation, float ringWidth, float card, float pane, float borderWidth, float borderAlpha,
            float glowAlpha, float offsetY, float dialog, float highSurfaceAlpha, float lowSurfaceAlpha, float shadowRadius,
            float shadowAlpha, float offsetX, float scale, float strength, float cornerRadius) {
        this.frost = frost;
        this.blurRadius = blurRadius;
        this.lensHeightDp = lensHeightDp;
        this.lensAmountDp = lensAmountDp;
        this.tintAlpha = tintAlpha;
        this.nightTint = nightTint;
        this.minBlurRadius = minBlurRadius;
        this.elevation = elevation;
        this.ringWidth = ringWidth;
        this.card = card;
        this.pane = pane;
        this.borderWidth = borderWidth;
        this.borderAlpha = borderAlpha;
        this.glowAlpha = glowAlpha;
        this.offsetY = offsetY;
        this.dialog = dialog;
        this.highSurfaceAlpha = highSurfaceAlpha;
        this.lowSurfaceAlpha = lowSurfaceAlpha;
        this.shadowRadius = shadowRadius;
        this.shadowAlpha = shadowAlpha;
        this.offsetX = offsetX;
        this.scale = scale;
        this.strength = strength;
        this.cornerRadius = cornerRadius;
    }
}
