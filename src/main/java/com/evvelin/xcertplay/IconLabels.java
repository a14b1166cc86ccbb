package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * Text that starts with icons.
 */
public final class IconLabels {

    /**
     * Puts each drawable of icons, tinted and scale times the 10 sp base size, before text,
     * separated by spaces. Null entries and drawables that fail to load are left out.
     */
    public static CharSequence withIcons(Context context, List icons, CharSequence text, int tint, float scale) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int size = Math.round(context.getResources().getDisplayMetrics().scaledDensity * 10.0f * scale);
        for (Object icon : icons) {
            if (icon == null) {
                continue;
            }
            int iconRes = (Integer) icon;
            Drawable drawable = context.getDrawable(iconRes);
            if (drawable == null) {
                continue;
            }
            drawable = drawable.mutate();
            drawable.setTint(tint);
            drawable.setBounds(0, 0, size, size);
            int start = builder.length();
            builder.append(' ');
            // 2 is ALIGN_CENTER, 33 SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new IconSpan(drawable, iconRes, 2), start, start + 1, 33);
            builder.append(' ');
        }
        return builder.append(text);
    }
}
