/*
 * Thin static wrappers over Android typeface, image-decoding, text-layout and accessibility calls.
 */
package com.evvelin.xcertplay;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.widget.TextView;

public abstract class ViewHelpers {

    public static Typeface boldTypeface(Typeface typeface) {
        // Weight 500 is medium on the font weight scale, not bold at 700; italic is off.
        return Typeface.create(typeface, 500, false);
    }

    public static Typeface typefaceWithWeight(Typeface typeface, int weight) {
        return Typeface.create(typeface, weight, false);
    }

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        // Allocator 1 is ImageDecoder.ALLOCATOR_SOFTWARE, so decoded bitmaps are kept in regular
        // memory rather than as hardware bitmaps.
        imageDecoder.setAllocator(1);
    }

    public static void setFallbackLineSpacing(StaticLayout.Builder builder, boolean enabled) {
        builder.setUseLineSpacingFromFallbacks(enabled);
    }

    public static void markAsHeading(TextView textView) {
        textView.setAccessibilityHeading(true);
    }

    public static void setFallbackLineSpacingAlt(StaticLayout.Builder builder, boolean enabled) {
        builder.setUseLineSpacingFromFallbacks(enabled);
    }
}
