/*
 * Button that paints its own rounded background, text color and focus ring from a DiPlayPalette
 * and a ButtonStyle variant. configure stores the choices and calls applyStyle, which picks colors
 * per variant, derives a corner radius from the height, and installs a ripple-only, outlined or
 * filled background. onSizeChanged and onLayout restyle when the height or expected radius
 * changes, so the corners track the laid-out size.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Button;

import com.coastplay.R;

import com.evvelin.xcertplay.FontLoader;
import unnamed.Unreachable;

/**
 * Custom themed button that paints its own background for each style.
 */
public final class StyledButton extends Button {

    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_STYLE = DEFAULT_FLAGS;

    public DiPlayPalette style;
    public boolean enabled;
    public boolean outlined;
    public boolean ripple;
    public ButtonStyle variant = ButtonStyle.SECONDARY;
    public float cornerRadius = -1f;

    public StyledButton(Context context) {
        super(context);
        setAllCaps(false);
        setStateListAnimator(null);
        Typeface interFont;
        try {
            interFont = FontLoader.load(context, R.font.inter);
        } catch (Throwable th) {
            interFont = null;
        }
        // Falls back to the sans-serif typeface both when loading throws and when it yields null.
        if (interFont == null) {
            interFont = Typeface.SANS_SERIF;
        }
        Typeface weighted;
        // Weight 500 is applied only on API 28 and above; earlier versions keep the loaded face at
        // normal style.
        if (Build.VERSION.SDK_INT >= 28) {
            weighted = ViewHelpers.typefaceWithWeight(interFont, 500);
        } else {
            weighted = Typeface.create(interFont, Typeface.NORMAL);
        }
        setTypeface(weighted);
    }

    public static void configure(StyledButton btn, ButtonStyle variant, DiPlayPalette diPlayPalette,
            boolean enabled, boolean outlined, boolean ripple, int flags) {
        // Bit 8 forces outlined off and bit 0x10 forces ripple off: flags 0x18 clears both, while
        // DEFAULT_FLAGS clears neither.
        if ((flags & 8) != 0) outlined = false;
        if ((flags & 0x10) != 0) ripple = false;
        btn.variant = variant;
        btn.style = diPlayPalette;
        btn.enabled = enabled;
        btn.outlined = outlined;
        btn.ripple = ripple;
        btn.applyStyle();
    }

    public final void applyStyle() {
        DiPlayPalette s = this.style;
        // Without a palette nothing is painted and cornerRadius is left unchanged, so a palette
        // must be set for any styling to happen.
        if (s == null) return;

        float dp = getResources().getDisplayMetrics().density;
        int bg, fg, border;
        switch (variant) {
            case PRIMARY:
                bg = enabled ? s.overlayAccent : s.accent;
                fg = enabled ? s.overlayOnAccent : s.onAccent;
                border = bg;
                break;
            case TONAL_FEEDBACK:
            case TONAL_DANGER:
                int tonalBg = enabled ? s.overlayBackground : s.surface;
                ToneColors tc = ColorSchemes.tonal(tonalBg, variant == ButtonStyle.TONAL_DANGER ? s.danger : s.feedback);
                bg = tc.fill;
                fg = tc.text;
                border = tc.stroke;
                break;
            case DANGER:
                bg = s.danger;
                fg = -1;
                border = bg;
                break;
            case SECONDARY:
                bg = enabled ? s.overlayBackground : s.surface;
                fg = enabled ? s.overlayPrimaryText : s.primaryText;
                border = enabled ? bg : s.outline;
                break;
            default:
                Unreachable.noWhenBranchMatched();
                return;
        }

        // The height used is the laid-out height when positive, else a positive layout-params
        // height, else the minimum height.
        int h = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getMinHeight();
        // With density 2, a 112 px button gets min(48, 112 * 0.35714287) = 40 px, while a 168 px
        // one is capped at 48 px.
        float radius = Math.min(24f * dp, (getHeight() > 0 ? getHeight() : h) * 0.35714287f);
        cornerRadius = radius;

        if (ripple) {
            // Ripple-only background with a white mask
            switch (variant) {
                // With no fill behind the ripple, PRIMARY and DANGER switch to the primary text
                // colors instead of their on-accent or white text.
                case PRIMARY:
                case DANGER:
                    fg = enabled ? s.overlayPrimaryText : s.primaryText;
                    break;
            }
            setTextColor(fg);
            LiquidGlass glass = LiquidGlass.glass;
            ColorStateList glassRipple = ColorStateList.valueOf(s.ripple);
            GradientDrawable glassMask = new GradientDrawable();
            // The mask is never drawn itself; it only bounds the ripple to the rounded shape.
            glassMask.setColor(Color.WHITE);
            glassMask.setCornerRadius(radius);
            setBackground(new RippleDrawable(glassRipple, null, glassMask));
        } else if (outlined && ColorSchemes.outlinedLooksEnabled) {
            ButtonLook look = ColorSchemes.lookFor(variant, s);
            setTextColor(look.text);
            int strokeWidth = (int) (1f * dp);
            setBackground(ColorSchemes.outlinedBackground(radius, strokeWidth, s.ripple, look));
        } else {
            setTextColor(fg);
            ColorStateList rippleColor = ColorStateList.valueOf(s.ripple);
            GradientDrawable fillShape = new GradientDrawable();
            fillShape.setColor(bg);
            fillShape.setCornerRadius(radius);
            int strokeW = (int) (1f * dp);
            // The stroke is at least 1 px, since (int) of 1 dp is 0 on densities below 1.
            fillShape.setStroke(strokeW >= 1 ? strokeW : 1, border);
            setBackground(new RippleDrawable(rippleColor, fillShape, null));
        }

        // Focus ring
        StateListDrawable focusSelector = new StateListDrawable();
        GradientDrawable focusRing = new GradientDrawable();
        focusRing.setColor(Color.TRANSPARENT);
        focusRing.setCornerRadius(radius);
        // Only the focused state has a drawable, so the 3 dp ring shows on focus and nothing is
        // drawn otherwise.
        focusRing.setStroke((int) (3f * dp), s.focusRing);
        focusSelector.addState(new int[]{android.R.attr.state_focused}, focusRing);
        setForeground(focusSelector);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius depends on height, so only height changes restyle; width changes do not.
        if (h != oldh) applyStyle();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float dp = getResources().getDisplayMetrics().density;
        if (getHeight() > 0) {
            float expected = Math.min(24f * dp, getHeight() * 0.35714287f);
            // Exact float comparison with the cached radius; while style is null, cornerRadius
            // stays -1 and every layout calls applyStyle again.
            if (cornerRadius != expected) applyStyle();
        }
    }
}
