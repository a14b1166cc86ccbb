/*
 * Draw callback that paints a background and glow onto the canvas it is given. When style is
 * pressed it lays a single accent fill; otherwise it draws a two-stop gradient of the color in
 * offset, then an active or idle tint. On top, a positive glowAmount adds either a glow following
 * the sweep position or, with glowEnabled off, a flat soft fill.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.AnimatedValue;
import unnamed.BrushFactory;
import unnamed.ColorConverter;
import unnamed.ColorStop;
import unnamed.DrawCanvas;
import unnamed.UnaryFunction;
import unnamed.MutableState;
import unnamed.ColorValue;
import unnamed.PackedVec2Alt2;
import unnamed.MathUtils;
import unnamed.SizeUtils;
import unnamed.CornerShape;
import unnamed.Collections2;
import unnamed.Unit;

public final class GlowRingDrawer implements UnaryFunction {
    public final Panel style;
    public final GlassPalette palette;
    public final RippleOverlay sizer;
    public final AlbumArtStyle metrics;
    /**
     * activeColor and idleColor may be null; when both are set, only activeColor is drawn.
     */
    public final ColorValue activeColor;
    public final long offset;
    public final ColorValue idleColor;
    public final boolean glowEnabled;
    public final AnimatedValue sweep;
    public final MutableState glowAmount;

    public GlowRingDrawer(Panel style, GlassPalette palette, RippleOverlay sizer, AlbumArtStyle metrics, ColorValue activeColor,
                          long offset, ColorValue idleColor, boolean glowEnabled, AnimatedValue sweep,
                          CornerShape shape, MutableState glowAmount) {
        this.style = style;
        this.palette = palette;
        this.sizer = sizer;
        this.metrics = metrics;
        this.activeColor = activeColor;
        this.offset = offset;
        this.idleColor = idleColor;
        this.glowEnabled = glowEnabled;
        this.sweep = sweep;
        this.glowAmount = glowAmount;
    }

    @Override
    public final Object invoke(Object obj) {
        AlbumArtStyle metrics = this.metrics;
        float endAlpha = metrics.lowSurfaceAlpha;
        DrawCanvas canvas = (DrawCanvas) obj;
        if (style.pressed) {
            // The pressed state uses the palette's onAccentGlass color at the alpha of the ripple
            // spec built from metrics, and skips the gradient and tints.
            long selectedColor = ColorValue.withAlpha(ColorConverter.toColor(palette.onAccentGlass), sizer.toRippleSpec(metrics).alpha);
            DrawCanvas.fillColor(canvas, selectedColor, 0L, 0, 126);
        } else {
            float startAlpha = metrics.highSurfaceAlpha;
            // The gradient runs from the offset color at highSurfaceAlpha to the same color at
            // lowSurfaceAlpha.
            long startColor = ColorValue.withAlpha(offset, startAlpha);
            long endColor = ColorValue.withAlpha(offset, endAlpha);
            ColorValue[] colorArray = new ColorValue[]{new ColorValue(startColor), new ColorValue(endColor)};
            List colors = Collections2.toList(colorArray);
            DrawCanvas.fillBrush(canvas, BrushFactory.linearGradient(colors), 0L, 0L, 0.0f, null, 126);
            if (activeColor != null) {
                long activeFill = ColorValue.withAlpha(activeColor.packed, metrics.glowAlpha);
                DrawCanvas.fillColor(canvas, activeFill, 0L, 0, 126);
            } else {
                if (idleColor != null) {
                    long idleFill = ColorValue.withAlpha(idleColor.packed, metrics.tintAlpha);
                    DrawCanvas.fillColor(canvas, idleFill, 0L, 0, 126);
                }
            }
        }
        // glowAmount is read on each pass; at 0.5 the flat layer gets alpha 0.04 and the radial
        // gradient 0.075.
        if (((Number) glowAmount.getValue()).floatValue() > 0.0f && glowEnabled) {
            long glowFill = ColorValue.withAlpha(offset, ((Number) glowAmount.getValue()).floatValue() * 0.08f);
            DrawCanvas.fillColor(canvas, glowFill, 0L, 12, 62);
            // The sweep position packs x into the upper 32 bits and y into the lower 32 bits as
            // float bit patterns; each is clamped to the canvas so the glow centre stays inside
            // it.
            long sweepPosition = ((PackedVec2Alt2) sweep.current()).packed;
            float sweepX = Float.intBitsToFloat((int) (sweepPosition >> 32));
            float minimum = 0.0f;
            long size = canvas.size();
            float width = Float.intBitsToFloat((int) (size >> 32));
            float centerX = MathUtils.clamp(sweepX, minimum, width);
            long sweepPosition2 = ((PackedVec2Alt2) sweep.current()).packed;
            float sweepY = Float.intBitsToFloat((int) (sweepPosition2 & 0xffffffffL));
            long size2 = canvas.size();
            float height = Float.intBitsToFloat((int) (size2 & 0xffffffffL));
            float centerY = MathUtils.clamp(sweepY, minimum, height);
            // pack the clamped x and y into one offset value
            long center = Float.floatToRawIntBits(centerX);
            center = center << 32;
            long yBits = Float.floatToRawIntBits(centerY);
            // Masking to the low 32 bits stops a negative y bit pattern from sign-extending over
            // the x half.
            long yPart = yBits & 0xffffffffL;
            center = center | yPart;
            long glowColor = ColorValue.withAlpha(offset, ((Number) glowAmount.getValue()).floatValue() * 0.15f);
            Float startStop = 0.0f;
            Float middleStop = 0.5f;
            Float endStop = 1.0f;

            long transparent = ColorValue.TRANSPARENT;

            // The color holds full strength out to half the radius, then fades to transparent at
            // the edge, which is 1.5 times the canvas's smaller side.
            ColorStop[] stops = new ColorStop[]{new ColorStop(startStop, new ColorValue(glowColor)), new ColorStop(middleStop, new ColorValue(glowColor)), new ColorStop(endStop, new ColorValue(transparent))};
            DrawCanvas.fillBrush(canvas, BrushFactory.radialGradient(stops, center, SizeUtils.minDimension(canvas.size()) * 1.5f, 8), 0L, 0L, 0.0f, null, 62);
        } else if (((Number) glowAmount.getValue()).floatValue() > 0.0f) {
            long softGlow = ColorValue.withAlpha(offset, ((Number) glowAmount.getValue()).floatValue() * 0.16f);
            DrawCanvas.fillColor(canvas, softGlow, 0L, 0, 126);
        }
        return Unit.INSTANCE;
    }
}
