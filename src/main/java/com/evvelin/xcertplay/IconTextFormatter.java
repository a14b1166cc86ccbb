/*
 * Turns strings containing {name} placeholders into text with inline, tinted step icons, or strips
 * the placeholders when FiskerCanReader reports it is not available. A regex over lowercase names
 * in braces finds placeholders, and a name-to-IconId map picks the drawable for each; names not in
 * the map are dropped. Each icon becomes a single no-break space carrying a DrawableSpan2 in a
 * SpannableStringBuilder.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.IterableSource;
import unnamed.RegexPattern;
import unnamed.MatchResultHolder;
import unnamed.SourceIterator;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

public abstract class IconTextFormatter {
    /**
     * Group 1 captures the name; only lowercase ASCII letters match, so {WiFi} or {step1} stay as
     * literal text.
     */
    public static final RegexPattern placeholderPattern = new RegexPattern("\\{([a-z]+)\\}");
    /**
     * Insertion-ordered map from placeholder name to the icon shown for it.
     */
    public static final LinkedHashMap stepsByName = Collections2.linkedMapOf(
            new Pair3("airplane", IconId.STEP_AIRPLANE),
            new Pair3("restart", IconId.POWER),
            new Pair3("iphone", IconId.STEP_IPHONE),
            new Pair3("bluetooth", IconId.STEP_BLUETOOTH),
            new Pair3("wifi", IconId.STEP_WIFI),
            new Pair3("carplay", IconId.STEP_CARPLAY),
            new Pair3("usb", IconId.STEP_USB),
            new Pair3("trust", IconId.STEP_TRUST),
            new Pair3("settings", IconId.SETTINGS),
            new Pair3("hotspot", IconId.STEP_CAR_HOTSPOT)
    );

    // Replaces {name} placeholders with inline step icons, or strips them when icons are unavailable.
    public static CharSequence formatWithIcons(
            Context context,
            CharSequence text,
            int tintColor,
            float fontSizeSp
    ) {
        text.getClass();

        boolean useNewUi = FiskerCanReader.INSTANCE.isAvailable();
        RegexPattern pattern = placeholderPattern;

        // Without it, every placeholder is removed, including names not in the map.
        if (!useNewUi) {
            return pattern.replaceAll(text, "");
        }

        String textString = text.toString();
        // With no placeholder at all, the input object is returned unchanged, keeping any spans it
        // carried.
        if (RegexPattern.find(pattern, textString) == null) {
            return text;
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Size is rounded in density-independent units, at least 1, then scaled back to pixels:
        // fontSizeSp 40 at density 2.0 gives round(23.0) = 23, then 46 px.
        float iconSizePx = Math.max(1, Math.round(
                1.15f * fontSizeSp / density
        ));
        int iconSizePxInt = (int) (iconSizePx * density);
        // Both margins scale with fontSizeSp: 6 percent before the icon, applied through its
        // bounds, and 28 percent after it, handed to the span.
        int leftMarginPx = Collections2.roundToInt(0.06f * fontSizeSp);
        int rightMarginPx = Collections2.roundToInt(fontSizeSp * 0.28f);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int lastPos = 0;

        IterableSource matches = RegexPattern.findAll(pattern, textString);
        SourceIterator iterator = new SourceIterator(matches);

        while (iterator.hasNext()) {
            MatchResultHolder match = (MatchResultHolder) iterator.next();

            // Copies the plain text between the previous match and this one; the match range's
            // last index is inclusive, hence the +1 below.
            builder.append(
                    textString,
                    lastPos,
                    match.range().first
            );
            lastPos = match.range().last + 1;

            // A name not in the map, or a drawable that fails to load, drops the placeholder and
            // adds nothing.
            Object groupValue = match.groups().get(1);
            IconId iconId = (IconId) stepsByName.get(groupValue);
            if (iconId != null) {
                Drawable drawable = context.getDrawable(iconId.iconRes);
                if (drawable != null) {
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other uses of the same resource.
                    Drawable mutableDrawable = drawable.mutate();
                    if (mutableDrawable != null) {
                        mutableDrawable.setTint(tintColor);
                        mutableDrawable.setBounds(
                                leftMarginPx,
                                0,
                                leftMarginPx + iconSizePxInt,
                                iconSizePxInt
                        );

                        int startIndex = builder.length();
                        // The no-break space is the one character the span draws over;
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                        builder.append('\u00a0');
                        builder.setSpan(
                                new DrawableSpan2(
                                        mutableDrawable,
                                        rightMarginPx
                                ),
                                startIndex,
                                startIndex + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
        }

        // Appends the text after the last match; the result is built from the plain string, so
        // input spans are not carried over when icons are inserted.
        SpannableStringBuilder result = builder.append(
                textString,
                lastPos,
                textString.length()
        );
        result.getClass();
        return result;
    }

    /**
     * Loads a string resource and removes every placeholder, whatever FiskerCanReader reports.
     */
    public static String getTextWithoutPlaceholders(Context context, int resId) {
        context.getClass();
        String text = context.getString(resId);
        text.getClass();
        return placeholderPattern.replaceAll(text, "");
    }
}
