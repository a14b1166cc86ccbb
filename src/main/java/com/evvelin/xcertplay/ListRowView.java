/*
 * Builds a single-line, tappable settings row as a TextView. The row is drawn in a bundled font,
 * or sans-serif if that font fails to load, and tinted with the style's accent colour, with a
 * tinted disclosure icon at the end. Accessibility services announce it as a button. The
 * constructor does all the styling, and setValue updates both the shown text and the spoken
 * description.
 */
package com.evvelin.xcertplay;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.FailureResult;
import unnamed.LayoutChangeRelay;
import com.evvelin.xcertplay.FontLoader;

public final class ListRowView extends TextView {
    public final String label;
    public final PaletteStyle style;
    public final boolean glass;

    public ListRowView(final SettingsActivity activity, String label, PaletteStyle style, boolean glass) {
        super(activity);
        this.label = label;
        this.style = style;
        this.glass = glass;

        // Given in scaled pixels, so the size follows the user's font scale.
        setTextSize(18f);

        // Fall back to the system sans-serif face when the bundled font cannot be loaded.
        Object loaded;
        try {
            loaded = FontLoader.load(activity, R.font.inter);
        } catch (Throwable e) {
            loaded = new FailureResult(e);
        }
        Typeface base = (Typeface) (loaded instanceof FailureResult ? null : loaded);
        if (base == null) {
            base = Typeface.SANS_SERIF;
        }
        final Typeface typeface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Medium weight, 500, is available only on API 28 and above; older versions use the
            // normal style.
            typeface = ViewHelpers.typefaceWithWeight(base, 500/*Medium*/);
        } else {
            typeface = Typeface.create(base, Typeface.NORMAL);
        }
        setTypeface(typeface);
        setTextColor(style.accentColor);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        // Long values are cut off with an ellipsis at the end instead of wrapping, because the row
        // is limited to one line.
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        // Minimum height is 56 dp. setMinimumHeight mirrors it for View's own measuring.
        setMinHeight(ActivityHolder.dpToPx(activity, 56));
        setMinimumHeight(getMinHeight());
        setPaddingRelative(ActivityHolder.dpToPx(activity, 18), 0, ActivityHolder.dpToPx(activity, 14), 0);
        setCompoundDrawablePadding(ActivityHolder.dpToPx(activity, 8));
        Drawable drawable = activity.getDrawable(IconId.DISCLOSURE.iconRes);
        if (drawable != null) {
            // Mutating first keeps the tint from changing other users of the same drawable
            // resource.
            drawable = drawable.mutate();
            if (drawable != null) {
                drawable.setTint(style.accentColor);
            }
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);

        setClickable(true);
        setFocusable(true);
        setBackground(createBackground());
        addOnLayoutChangeListener(new LayoutChangeRelay(6, this));
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }

    /**
     * Glass rows use the shared ripple helper. Other rows get a ripple in the style's ripple
     * colour drawn over a rounded background with the style's fill and border colours.
     */
    public final RippleDrawable createBackground() {
        if (glass) {
            return UiHelper.createRippleBackground(this, null);
        }
        return new RippleDrawable(
                ColorStateList.valueOf(style.rippleColor),
                ColorSchemes.createRoundedBackground(this, style.fillColor, style.borderColor, false),
                null
        );
    }

    public void setValue(CharSequence value) {
        setText(value);
        // Pairs the fixed label with the new value for screen readers; for example, label
        // "Resolution" and value "1080p" give "Resolution, 1080p".
        setContentDescription(label + ", " + value);
    }

    public boolean getGlass() {
        return glass;
    }

    public CharSequence getValue() {
        return getText();
    }
}
