/*
 * Builds the picture adjustment panel. It holds a header, a scrolling list with one label and seek
 * bar per key of ImageAdjustmentSettings.adjustmentKeys, a show-original switch, and reset and
 * done buttons. Stored values come from the "carplay_picture" preferences, and each seek bar
 * reports changes to an OffsetSeekListener that holds its range, label and label index.
 * LiquidGlass chooses between two layouts. One is a floating panel drawn through a RippleOverlay,
 * whose texts and buttons take role colours and are recorded in themedTexts and themedButtons. The
 * other is a flat panel on the overlay background colour. applyTheme recolours any view tree with
 * a palette's overlay colours.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.settings.SettingsViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionRunner;
import unnamed.ClickAction;
import unnamed.Collections2;
import unnamed.DelegatingAction;
import unnamed.Pair3;
import unnamed.IntRange;
import unnamed.TaskDispatcher;

public final class PictureAdjustmentsView extends FrameLayout {
    /**
     * Recolours a view and, recursively, every descendant. The type checks run in order and only
     * the first match applies, so a Switch gets switch styling rather than the plain TextView
     * colour, and StyledButton is tested before TextView. The ViewGroup check is a separate if, so
     * a container that was itself themed still has its children walked.
     */
    public static final void applyTheme(DiPlayPalette palette, View view) {
        int i = palette.overlayPrimaryText;
        int i2 = palette.overlayAccent;
        if (view instanceof Switch) {
            Switch r4 = (Switch) view;
            r4.setTextColor(i);
            SettingsViewFactory.styleSwitch(r4, i2, palette.overlaySecondaryText, palette.overlayAccentTrack, palette.overlayTrackOff);
        } else if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressTintList(ColorStateList.valueOf(i2));
            seekBar.setThumbTintList(ColorStateList.valueOf(i2));
        } else if (view instanceof StyledButton) {
            StyledButton.configure((StyledButton) view, ButtonStyle.PRIMARY, palette, true, false, false, 16);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(i);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = viewGroup.getChildAt(i3);
                applyTheme(palette, childAt);
            }
        }
    }

    /**
     * The floating panel shows only the label named by labelIds.get(i). The flat panel also
     * appends ": " and the value, so a value of 12 gives the label followed by ": 12".
     */
    public static final void updateLabel(TextView textView, PictureAdjustmentsView pictureAdjustmentsView, Context context, List labelIds, int i, int i2) {
        textView.setText(pictureAdjustmentsView.useFloatingPanel ? context.getString(((Number) labelIds.get(i)).intValue()) : context.getString(((Number) labelIds.get(i)).intValue()) + ": " + i2);
    }
    /**
     * Ripple container for the floating panel. It is null when LiquidGlass is off, so code outside
     * floating-only branches must check it.
     */
    public final RippleOverlay panel;
    /**
     * Maps each adjustment key to a pair of its value label and its raw SeekBar, in adjustmentKeys
     * order. The raw bar is stored even when a styled wrapper is what was added to the layout.
     */
    public final LinkedHashMap rowsByKey;
    public final Switch originalSwitch;
    public final ImageView closeButton;
    /**
     * (TextView, ColorRole) pairs, which createLabel fills only in floating mode.
     */
    public final ArrayList themedTexts;
    /**
     * (StyledButton, ButtonStyle) pairs for reset and done, filled in both modes.
     */
    public final ArrayList themedButtons;
    public final SharedPreferences prefs;
    /**
     * Fixed at construction from LiquidGlass. createLabel and updateLabel branch on it.
     */
    public final boolean useFloatingPanel;
    public DiPlayPalette theme;
    public PictureAdjustmentsView(Context context, boolean toolsEnabled, DiPlayPalette diPlayPalette, TextureMirror textureMirror, TaskDispatcher nameRow) {
        super(context);
        theme = diPlayPalette;
        List adjustmentKeys = ImageAdjustmentSettings.adjustmentKeys;
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences remove = context.getSharedPreferences("carplay_picture", 0);
        prefs = remove;
        rowsByKey = new LinkedHashMap();
        originalSwitch = new Switch(context);
        final boolean isLiquidGlassEnabled = LiquidGlass.isLiquidGlassEnabled(context);
        useFloatingPanel = isLiquidGlassEnabled;
        RippleOverlay rippleOverlay = null;
        if (isLiquidGlassEnabled) {
            RippleOverlay rippleOverlay2 = new RippleOverlay(context, theme.ripple);
            rippleOverlay2.showRipple.setValue(Boolean.FALSE);
            rippleOverlay2.currentSpec.setValue(textureMirror);
            rippleOverlay = rippleOverlay2;
        }
        panel = rippleOverlay;
        themedTexts = new ArrayList();
        themedButtons = new ArrayList();
        setClickable(true);
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 1 is VERTICAL, stacking the header, the scrolling rows, the switch and the
        // buttons.
        linearLayout.setOrientation(1);
        if (isLiquidGlassEnabled) {
            linearLayout.setPadding(dp(20), dp(10), dp(10), dp(16));
        } else {
            linearLayout.setPadding(dp(12), dp(8), dp(12), dp(8));
        }
        String string = context.getString(R.string.picture_adjustments);
        // Flag 2 forces the PRIMARY role. The title is 17sp in floating mode and 15sp otherwise.
        TextView createLabel = createLabel(this, string, null, isLiquidGlassEnabled ? 17.0f : 15.0f, 2);
        if (isLiquidGlassEnabled) {
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(0);
            // Horizontal row (0) with gravity 16, CENTER_VERTICAL. The title's zero width and
            // weight 1 take all the space left of the 36dp close icon.
            linearLayout2.setGravity(16);
            linearLayout2.addView(createLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
            String string2 = context.getString(R.string.close);
            int resolveColor = ColorRole.PRIMARY.resolveColor(theme);
            TaskDispatcher clickAction = nameRow;
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(IconId.CLOSE.iconRes);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = ActivityHolder.dpToPx(context, 9);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setContentDescription(string2);
            imageView.setImageTintList(ColorStateList.valueOf(resolveColor));
            imageView.setClickable(true);
            imageView.setFocusable(true);
            imageView.setOnClickListener(new ClickActionListener(2, clickAction));
            // panel is non-null here because this branch runs only when the overlay was created.
            RippleOverlay rippleOverlay3 = panel;
            rippleOverlay3.addRippleToView(imageView);
            linearLayout2.addView(imageView, new LinearLayout.LayoutParams(dp(36), dp(36)));
            linearLayout2.addOnLayoutChangeListener(new LayoutAdjuster(imageView, context, 3));
            closeButton = imageView;
            linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, dp(48)));
        } else {
            closeButton = null;
            linearLayout.addView(createLabel);
        }
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(1);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout3);
        // Zero height with weight 1 lets the scroll area take whatever height the header, switch
        // and buttons leave.
        linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        String string3 = context.getString(toolsEnabled ? R.string.picture_live_hint : R.string.picture_surface_output_unavailable);
        // Flag 4 makes this hint 15sp despite the 0 size passed.
        linearLayout3.addView(createLabel(this, string3, ColorRole.SECONDARY, 0.0f, 4));
        // Each key's position picks its label. adjustmentKeys must therefore list keys in this
        // order with at most four entries, or get(i) throws.
        List adjustmentLabelResources = Collections2.listOf(new Integer[]{R.string.picture_brightness, R.string.picture_contrast, R.string.picture_saturation, R.string.picture_warmth});
        int i = 0;
        for (Object key : adjustmentKeys) {
            int i2 = i + 1;
            // i goes negative only if the counter wraps past Integer.MAX_VALUE. This guard then
            // throws instead of indexing with a negative value.
            if (i < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            String str = (String) key;
            // Flag 6 applies both defaults, the PRIMARY role and 15sp. Its text is filled by
            // updateLabel below.
            TextView createLabel2 = createLabel(this, "", null, 0.0f, 6);
            IntRange adjustmentRanges = ImageAdjustmentSettings.getAdjustmentRanges(str);
            int i3 = adjustmentRanges.first;
            SeekBar seekBar = new SeekBar(context);
            View seekBarView = seekBar;
            // SeekBar progress starts at 0, so the range is shifted. For a range of -50..50 the
            // max is 100, and a stored value of 10 becomes progress 60.
            seekBar.setMax(adjustmentRanges.last - i3);
            seekBar.setProgress(ImageAdjustmentSettings.load(prefs, str) - i3);
            seekBar.setContentDescription(context.getString(((Number) adjustmentLabelResources.get(i)).intValue()));
            // With tools disabled, the rows still show the stored values but cannot be moved.
            seekBar.setEnabled(toolsEnabled);
            // Only the flat layout tints the bar here. The floating layout styles it through
            // UiHelper.styleSeekBar below.
            if (!isLiquidGlassEnabled) {
                int i4 = theme.overlayAccent;
                seekBar.setProgressTintList(ColorStateList.valueOf(i4));
                seekBar.setThumbTintList(ColorStateList.valueOf(i4));
            }
            // The label shows the stored value itself, not the shifted progress.
            updateLabel(createLabel2, this, context, adjustmentLabelResources, i, ImageAdjustmentSettings.load(prefs, str));
            seekBar.setOnSeekBarChangeListener(new OffsetSeekListener(adjustmentRanges, toolsEnabled, this, str, createLabel2, context, adjustmentLabelResources, i));
            rowsByKey.put(str, new Pair3(createLabel2, seekBar));
            linearLayout3.addView(createLabel2);
            if (isLiquidGlassEnabled) {
                int i5 = theme.accent;
                // styleSeekBar may return a view other than the bar, and that view is what gets
                // added to the layout.
                seekBarView = UiHelper.styleSeekBar(seekBar, i5, new DelegatingAction(17, adjustmentRanges), null, 24);
            }
            linearLayout3.addView(seekBarView, new LinearLayout.LayoutParams(-1, dp(48)));
            i = i2;
        }
        // The switch exists in both layouts and is disabled along with the tools.
        originalSwitch.setEnabled(toolsEnabled);
        originalSwitch.setOnCheckedChangeListener(new NightModeToggleListener(toolsEnabled, this));
        if (isLiquidGlassEnabled) {
            final String string4 = context.getString(R.string.picture_show_original);
            originalSwitch.setContentDescription(string4);
            LinearLayout linearLayout4 = new LinearLayout(context);
            linearLayout4.setOrientation(0);
            linearLayout4.setGravity(16);
            // In floating mode the whole row is clickable, not only the switch.
            linearLayout4.setOnClickListener(new ClickAction(5, this));
            linearLayout4.addView(createLabel(this, string4, null, 0.0f, 6), new LinearLayout.LayoutParams(0, -2, 1.0f));
            Switch originalSwitch = this.originalSwitch;
            linearLayout4.addView(UiHelper.styleSwitch(originalSwitch, theme.accent), new LinearLayout.LayoutParams(-2, -2));
            linearLayout.addView(linearLayout4, new LinearLayout.LayoutParams(-1, dp(48)));
        } else {
            // In the flat layout the switch carries its own text and uses the same overlay colours
            // as applyTheme.
            originalSwitch.setText(context.getString(R.string.picture_show_original));
            originalSwitch.setTextColor(theme.overlayPrimaryText);
            SettingsViewFactory.styleSwitch(originalSwitch, theme.overlayAccent, theme.overlaySecondaryText, theme.overlayAccentTrack, theme.overlayTrackOff);
            linearLayout.addView(originalSwitch, new LinearLayout.LayoutParams(-1, dp(48)));
        }
        LinearLayout linearLayout5 = new LinearLayout(context);
        final StyledButton styledButton = new StyledButton(context);
        styledButton.setText(context.getString(R.string.picture_reset));
        // Reset is disabled with the tools. Done is always enabled and, like the close icon,
        // passes its clicks to the nameRow dispatcher.
        styledButton.setEnabled(toolsEnabled);
        styledButton.setOnClickListener(new ResetClickListener(toolsEnabled, this));
        final StyledButton styledButton2 = new StyledButton(context);
        styledButton2.setText(context.getString(R.string.picture_done));
        styledButton2.setOnClickListener(new ClickAction(6, nameRow));
        // Registered in both modes, though only the floating branch below configures the buttons
        // from this list.
        themedButtons.add(new Pair3(styledButton, ButtonStyle.SECONDARY));
        themedButtons.add(new Pair3(styledButton2, ButtonStyle.PRIMARY));
        if (isLiquidGlassEnabled) {
            Iterator it = themedButtons.iterator();
            while (it.hasNext()) {
                Pair3 pair3 = (Pair3) it.next();
                StyledButton styledButton3 = (StyledButton) pair3.first;
                ButtonStyle buttonStyle = (ButtonStyle) pair3.second;
                if (useFloatingPanel) {
                    StyledButton.configure(styledButton3, buttonStyle, theme, false, false, true, 8);
                }
            }
            RippleOverlay rippleOverlay4 = panel;
            // Adds ripples for both buttons; the done button's ripple also gets theme.accent.
            RippleOverlay.addRippleForView(rippleOverlay4, styledButton, null, null, 6);
            RippleOverlay rippleOverlay5 = panel;
            RippleOverlay.addRippleForView(rippleOverlay5, styledButton2, null, theme.accent, 2);
            linearLayout5.setPadding(0, dp(8), dp(10), 0);
        }
        linearLayout5.addView(styledButton, new LinearLayout.LayoutParams(0, dp(48), 1.0f));
        // In floating mode a 12dp start margin separates the two equal-width buttons.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(0, dp(48), 1.0f);
        if (isLiquidGlassEnabled) {
            layoutParams.setMarginStart(dp(12));
        }
        linearLayout5.addView(styledButton2, layoutParams);
        linearLayout.addView(linearLayout5);
        RippleOverlay rippleOverlay6 = panel;
        // panel is non-null exactly when the floating layout was chosen. In that case the content
        // gets the overlay's surface-coloured ripple and is wrapped by its container. Otherwise it
        // sits on the plain overlay background.
        if (rippleOverlay6 != null) {
            List panelViews = Collections2.singletonList(linearLayout);
            rippleOverlay6.addMultiRipple(panelViews, theme.surface, 0, dp(28));
            RippleOverlay rippleOverlay7 = panel;
            addView(rippleOverlay7.wrapWithContainer(linearLayout), new FrameLayout.LayoutParams(-1, -1));
        } else {
            setBackgroundColor(theme.overlayBackground);
            addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
        }
    }
    /**
     * Converts dp to pixels, truncating toward zero. At density 2.625, dp(20) is 52.5 and returns
     * 52.
     */
    public final int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    // Flag bit 2 defaults the role to PRIMARY, bit 4 defaults the text size to 15sp.
    public static TextView createLabel(final PictureAdjustmentsView pictureAdjustmentsView, String text, ColorRole role, float f, int i) {
        TextView textView;
        if ((i & 2) != 0) {
            role = ColorRole.PRIMARY;
        }
        if ((i & 4) != 0) {
            f = 15.0f;
        }
        textView = new TextView(pictureAdjustmentsView.getContext());
        textView.setText(text);
        textView.setTextSize(f);
        boolean floating = pictureAdjustmentsView.useFloatingPanel;
        DiPlayPalette diPlayPalette = pictureAdjustmentsView.theme;
        // In floating mode the colour is resolved from the role, so role must be non-null; every
        // call here passes one or sets flag 2. The label is also recorded in themedTexts. In flat
        // mode the role is ignored and every label uses overlayPrimaryText.
        if (floating) {
            textView.setTextColor(role.resolveColor(diPlayPalette));
            pictureAdjustmentsView.themedTexts.add(new Pair3(textView, role));
        } else {
            textView.setTextColor(diPlayPalette.overlayPrimaryText);
        }
        return textView;
    }
}
