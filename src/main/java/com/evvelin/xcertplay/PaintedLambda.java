/*
 * A composable draw callback that renders a track with a fixed shape state, color value, radius
 * and Paint. When the composer says to render, it draws; otherwise it skips. It always returns
 * Unit.
 */
package com.evvelin.xcertplay;

import android.graphics.Paint;

import unnamed.Unit;
import unnamed.PaintUtils;
import unnamed.Composer;
import unnamed.BinaryFunction;

public final class PaintedLambda implements BinaryFunction {
    public final UiStateHolder shape;
    public final int strokeWidth;
    public final int radius;
    public final Paint paint;

    public PaintedLambda(UiStateHolder shapeState, int strokeWidth, int radius, Paint paint) {
        this.shape = shapeState;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.paint = paint;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Integer) flagsArg).intValue();
        // The low bit of the change flags, and whether the low two bits equal 2, decide through
        // shouldRender whether to draw or skip.
        if (composer.shouldRender(changedFlags & 1, (changedFlags & 3) != 2)) {
            UiHelper helper = UiHelper.INSTANCE;
            // The int field is converted through PaintUtils.color and passed as the track's
            // stroke, and the radius is widened to float.
            long stroke = PaintUtils.color(this.strokeWidth);
            float radius = this.radius;
            helper.renderTrack(this.shape, stroke, radius, this.paint, composer, 24576);
        } else {
            composer.skip();
        }
        return Unit.INSTANCE;
    }
}
