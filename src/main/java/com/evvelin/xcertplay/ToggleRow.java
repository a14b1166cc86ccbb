/*
 * A checkable settings row: a label takes the spare width beside a ring drawable that shows the
 * checked state. setChecked and toggle keep checked, the label's typeface from
 * ActivityHolder.typefaceFor and the ring's checked flag in step. Accessibility reports the row as
 * a checkable item carrying that state.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.MathUtils;
import unnamed.EmptyIterable;

public final class ToggleRow extends LinearLayout implements Checkable {

    public final TextView label;
    public final CheckMarkDrawable ringBackground;
    public final View dot;
    public final ImageView icon;
    public final DetailTextView detail;
    public boolean checked;
    public LinearLayout contentLayout;

    public ToggleRow(Context context, int accentColor, int textColor) {
        super(context);

        int dp24 = UiHelper.dpToPxNumber(context, 24);
        float strokeWidth = UiHelper.dpToPxNumber(context, 2.5f);

        label = new TextView(context);
        label.setTextSize(18f);
        label.setTextColor(textColor);
        label.setGravity(Gravity.CENTER_VERTICAL);

        // Ring drawable with a 2.5 dp stroke, the accent color and a 24 dp size; it starts
        // unchecked and is invalidated so it repaints.
        ringBackground = new CheckMarkDrawable(strokeWidth, accentColor, dp24, true);
        ringBackground.checked = false;
        ringBackground.invalidateSelf();
        dot = new View(context);
        dot.setBackground(ringBackground);
        dot.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        detail = new DetailTextView(context);
        // The detail line starts with no parts and no highlighted index, limited to one line that
        // ends in an ellipsis.
        detail.parts = EmptyIterable.INSTANCE;
        detail.highlightIndex = -1;
        detail.setMaxLines(1);
        detail.setSingleLine(true);
        detail.setEllipsize(TextUtils.TruncateAt.END);
        detail.setVisibility(GONE);
        detail.setTextSize(14.4f);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(UiHelper.dpToPxNumber(context, 56));

        // The palette is read once here, so a later theme switch does not recolor this row's
        // ripple.
        GlassPalette palette = ThemeManager.palette;
        float rippleAlpha = MathUtils.clamp(palette.rowRippleAlpha, 0f, 1f);
        // Alpha is rounded to the nearest byte and placed over the ripple's RGB: DARK's 0.18 gives
        // 0.18*255+0.5=46.4, so alpha 46, and LIGHT's 0.10 gives 26.
        int alpha8 = (int) (rippleAlpha * 255f + 0.5f);
        int rippleColor = ((alpha8 << 24) | (palette.ripple & 0x00FFFFFF));
        ColorStateList rippleList = ColorStateList.valueOf(rippleColor);
        // With no content layer the row stays transparent; the opaque mask only bounds the ripple
        // to the row.
        RippleDrawable rowRipple = new RippleDrawable(rippleList, null, new ColorDrawable(-1));
        setBackground(rowRipple);
        setPaddingRelative(UiHelper.dpToPxNumber(context, 24), UiHelper.dpToPxNumber(context, 8), UiHelper.dpToPxNumber(context, 20), UiHelper.dpToPxNumber(context, 8));

        // Zero width with weight 1 lets the label take all the width left by the ring's 24 dp and
        // its 12 dp margin.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        LayoutParams dotLp = new LayoutParams(UiHelper.dpToPxNumber(context, 24), UiHelper.dpToPxNumber(context, 24));
        dotLp.setMarginStart(UiHelper.dpToPxNumber(context, 12));
        addView(dot, dotLp);

        Context ctx2 = getContext();
        // Applies the unchecked look once here, because setChecked returns early on an unchanged
        // value and would skip it.
        label.setTypeface(ActivityHolder.typefaceFor(ctx2, checked));
        ringBackground.checked = checked;
        ringBackground.invalidateSelf();
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean newChecked) {
        // Returning on an unchanged value avoids resetting the typeface and repainting the ring.
        if (checked == newChecked) return;
        checked = newChecked;
        Context ctx = getContext();
        Typeface typeface = ActivityHolder.typefaceFor(ctx, checked);
        label.setTypeface(typeface);
        ringBackground.checked = checked;
        ringBackground.invalidateSelf();
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        info.getClass();
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(checked);
    }

    public final TextView getLabel() {
        return label;
    }

    public final ImageView getIcon() {
        return icon;
    }

    public final DetailTextView getDetail() {
        return detail;
    }
}
