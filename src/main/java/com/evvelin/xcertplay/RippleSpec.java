package com.evvelin.xcertplay;

/** The glass values of a card in the ripple overlay, resolved for the current palette. */
public final class RippleSpec {
    public final float alpha;
    public final float lowSurfaceAlpha;
    public final float highSurfaceAlpha;
    public final float cornerRadius;
    public final float ringWidth;
    public final float ringAlpha;

    public RippleSpec(float alpha, float lowSurfaceAlpha, float highSurfaceAlpha, float cornerRadius, float ringWidth, float ringAlpha) {
        this.alpha = alpha;
        this.lowSurfaceAlpha = lowSurfaceAlpha;
        this.highSurfaceAlpha = highSurfaceAlpha;
        this.cornerRadius = cornerRadius;
        this.ringWidth = ringWidth;
        this.ringAlpha = ringAlpha;
    }
}
