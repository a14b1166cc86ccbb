package com.evvelin.xcertplay;

/** The glass values of a card in the ripple overlay, resolved for the current palette. */
public final class RippleSpec {
    public final float alpha;
    public final float lowSurfaceAlpha;
    public final float highSurfaceAlpha;
    public final float cornerRadius;
    public final float ringWidth;
    public final float ringAlpha;
    /** The resolved blur radius in dp (the same value as cornerRadius). */
    public final float scale;
    /** Where the ripple highlight is drawn, in dp from the card's origin. */
    public final float offsetX;
    public final float offsetY;

    public RippleSpec(float alpha, float lowSurfaceAlpha, float highSurfaceAlpha, float cornerRadius, float ringWidth, float ringAlpha,
                      float offsetX, float offsetY) {
        this.alpha = alpha;
        this.lowSurfaceAlpha = lowSurfaceAlpha;
        this.highSurfaceAlpha = highSurfaceAlpha;
        this.cornerRadius = cornerRadius;
        this.ringWidth = ringWidth;
        this.ringAlpha = ringAlpha;
        this.scale = cornerRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
