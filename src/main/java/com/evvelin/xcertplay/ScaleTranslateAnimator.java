/*
 * Draw callback that reads the animation's current progress f and blurs the scope by 8 times
 * density times (1 − f), so the blur shrinks as progress rises. When reverse is set, it also draws
 * a ripple whose stored x and y offsets are scaled by density and by f.
 */
package com.evvelin.xcertplay;

import unnamed.AnimationHolder;
import unnamed.Drawing;
import unnamed.Unit;
import unnamed.ContentEquality;
import unnamed.DrawScope;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class ScaleTranslateAnimator implements UnaryFunction {

    public final AnimationHolder animation;
    public final boolean reverse;
    public final float offsetX;
    public final float offsetY;

    public ScaleTranslateAnimator(AnimationHolder animation, boolean reverse, float offsetX, float offsetY) {
        this.animation = animation;
        this.reverse = reverse;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object object) {
        DrawScope drawScope = (DrawScope)object;
        // A null draw scope throws NullPointerException here.
        drawScope.getClass();

        float f = ((Number)((Task)this.animation.task).invoke()).floatValue();
        float f2 = 1.0f - f;


        // For example, density 2 and progress 0.25 give a blur of 2 × 8 × 0.75 = 12, and progress
        // 1 gives no blur.
        Drawing.blur(drawScope, drawScope.density * 8.0f * f2);
        if (reverse) Drawing.drawRipple(drawScope, this.offsetX * drawScope.density * f, this.offsetY * drawScope.density * f, 4);

        return Unit.INSTANCE;
    }
}
