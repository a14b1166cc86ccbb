/*
 * Static helpers that each forward one argument set to a single platform API call. They cover
 * notification behaviour, blur RenderEffects with a chosen tile mode, clearing a layout's effect,
 * and the picture-in-picture auto-enter flag.
 */
package com.evvelin.xcertplay;

import android.app.Notification;
import android.app.PictureInPictureParams;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.widget.LinearLayout;

public abstract class RenderCompat {
    public static void applyForegroundServiceBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(1);
    }

    public static void clearRenderEffect(LinearLayout linearLayout) {
        // Passing null removes any effect currently set on the layout.
        linearLayout.setRenderEffect(null);
    }

    public static RenderEffect clampBlur(float f, float f2) {
        // CLAMP repeats edge pixels past the bounds, while DECAL in decalBlur treats outside
        // pixels as transparent.
        return RenderEffect.createBlurEffect(f, f2, Shader.TileMode.CLAMP);
    }

    public static RenderEffect decalBlur(float f, float f2) {
        return RenderEffect.createBlurEffect(f, f2, Shader.TileMode.DECAL);
    }

    public static void setAutoEnter(PictureInPictureParams.Builder builder, boolean z) {
        builder.setAutoEnterEnabled(z);
    }
}
