/*
 * Image view that shows the given RoundedImageDrawable stretched to its bounds. It always measures
 * itself as a 48 dp square, whatever the parent's measure specs ask for.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public final class PictureImageView extends ImageView {

    public final RoundedImageDrawable picture;

    public PictureImageView(Context context, RoundedImageDrawable drawable) {
        super(context);
        this.picture = drawable;
        setImageDrawable(drawable);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public final RoundedImageDrawable getPicture() {
        return picture;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int result;
        Context context = getContext();
        context.getClass();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float d = metrics.density;
        // Converts 48 dp to pixels, and the cast truncates toward zero. For example, density 1.33
        // gives 63.84, which becomes 63.
        float raw = 48 * d;
        result = (int)raw;
        setMeasuredDimension(result, result);
    }
}
