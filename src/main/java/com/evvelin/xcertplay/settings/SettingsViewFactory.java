/*
 * Builds the views for settings screens: radio-button choice rows and labelled switch rows, each
 * returned together with its key widgets so callers can wire or update them. Both builders take
 * their colors from a DiPlayPalette and branch on its systemBarIconsAreDark flag. One branch gives
 * a plain layout, and the other a taller, focusable one with ripples and custom check marks.
 * Switches are drawn by applySwitchStyle, which builds white shapes and colors them through the
 * tint lists from switchTintList.
 */
package com.evvelin.xcertplay.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.CheckMarkDrawable;
import com.evvelin.xcertplay.DiPlayPalette;
import com.evvelin.xcertplay.GlassPalette;
import com.evvelin.xcertplay.LineCountCondition;
import com.evvelin.xcertplay.RadioCheckListener2;
import com.evvelin.xcertplay.SwitchToggleListener;
import com.evvelin.xcertplay.ThemeManager;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.compat.CarPlayCompat;

import java.util.List;

import unnamed.ClickAction;
import unnamed.ColorMath;
import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.ProgressState;
import unnamed.MathUtils;
import unnamed.UnaryFunction;

public final class SettingsViewFactory {

    /**
     * Draws a pill-shaped switch from white shapes and lets the tint lists supply the real colors.
     * The four arguments are the checked and unchecked colors of the thumb and of the track.
     */
    public static void applySwitchStyle(Switch switchWidget, int thumbOn, int thumbOff, int trackOn, int trackOff) {
        switchWidget.getClass();

        // Get display density
        float density = switchWidget.getResources().getDisplayMetrics().density;

        // Calculate pixel dimensions
        int padding = dp(density, 3);

        // Create circular thumb drawable
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setSize(dp(density, 28), dp(density, 28));
        thumb.setColor(Color.WHITE);
        // A 3dp inset on every side makes the thumb 28 + 3 + 3 = 34dp, the same as the track
        // height.
        InsetDrawable insetThumb = new InsetDrawable(thumb, padding);
        switchWidget.setThumbDrawable(insetThumb);

        // Create rounded rect track drawable
        GradientDrawable track = new GradientDrawable();
        // A 17dp radius is half of the 34dp height, which gives fully round ends.
        track.setCornerRadius((float) dp(density, 17));
        track.setSize(dp(density, 60), dp(density, 34));
        track.setColor(Color.WHITE);
        track.setAlpha(MathUtils.roundToInt(76.5F));
        switchWidget.setTrackDrawable(track);

        // Minimum switch width
        switchWidget.setSwitchMinWidth(dp(density, 60));

        // Hide text
        switchWidget.setShowText(false);

        // Apply color tint lists
        switchWidget.setThumbTintList(switchTintList(thumbOn, thumbOff));
        switchWidget.setTrackTintList(switchTintList(trackOn, trackOff));
    }

    /**
     * Scales a dp value by the display density and rounds it to whole pixels; density 2.0 turns 28
     * into 56.
     */
    public static final int dp(float density, int value) {
        return MathUtils.roundToInt(density * (float) value);
    }

    /**
     * When systemBarIconsAreDark is false, bold picks weight 700 instead of 400 and font padding
     * is dropped. Otherwise ActivityHolder.typefaceFor picks the face, the text is centered
     * vertically and 3dp of extra line spacing is added.
     */
    public static void applyTextStyle(TextView textView, ContextWrapper context, DiPlayPalette settingsTheme, boolean bold) {
        if (!settingsTheme.systemBarIconsAreDark) {
            textView.setTypeface(bold ? ActivityHolder.typeface(context, 700) : ActivityHolder.typeface(context, 400));
            textView.setIncludeFontPadding(false);
        } else {
            textView.setTypeface(ActivityHolder.typefaceFor(context, bold));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLineSpacing(UiHelper.dpToPxNumber(context, 3), 1.0f);
        }
    }

    /**
     * Builds a title above a vertical RadioGroup with one button per option. options must hold
     * Pair3 entries whose first field is the value and whose second is a String label, and
     * selected is matched against each value with ContentEquality.areEqual.
     */
    public static ChoiceRowResult createChoiceRow(CarPlayHostActivity context, String title,
                                         List options, Object selected,
                                         DiPlayPalette settingsTheme,
                                         UnaryFunction listener) {
        LinearLayout container = AndroidUtils.createLinearLayout(1, context);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18.0F);
        titleView.setTextColor(!settingsTheme.systemBarIconsAreDark ? settingsTheme.secondaryText : settingsTheme.primaryText);
        applyTextStyle(titleView, context, settingsTheme, settingsTheme.systemBarIconsAreDark);
        container.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(1);
        radioGroup.setPadding(0, UiHelper.dpToPxNumber(context, 4), 0, 0);

        int selectedId = -1;

        for (Pair3 option : (List<Pair3>) options) {
            Object value = option.first;
            String label = (String) option.second;
            RadioButton radioButton = new RadioButton(context);
            // A fresh id for each button lets radioGroup.check find it, and the option value
            // itself is kept as the tag.
            int id = View.generateViewId();
            radioButton.setId(id);
            radioButton.setText(label);
            radioButton.setTextSize(17.0F);
            radioButton.setTextColor(settingsTheme.secondaryText);

            // Checked buttons take the accent color and all others take secondaryText. The empty
            // state array matches any state, so it must come last.
            int[][] states = {
                    {android.R.attr.state_checked},
                    {}
            };

            int tintColor = settingsTheme.accent;
            int accentColor = settingsTheme.secondaryText;
            int[] colors = {tintColor, accentColor};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            radioButton.setButtonTintList(colorStateList);

            radioButton.setTag(value);
            radioButton.setChecked(ContentEquality.areEqual(value, selected));

            // If several values match, the last match wins. If none matches, selectedId stays -1
            // and no button is checked.
            if (ContentEquality.areEqual(value, selected)) {
                selectedId = id;
            }

            // The button is added before the styling below, because getLayoutParams further down
            // only returns params once the button is in the group.
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(-1, -2));

            if (settingsTheme.systemBarIconsAreDark) {
                int tint = settingsTheme.accent;
                Context buttonContext = radioButton.getContext();
                buttonContext.getClass();

                // Only here is the default radio circle removed. The background becomes a ripple
                // tinted with the accent when checked and untinted otherwise, and a check mark
                // drawable sits at the end of the button.
                if (UiHelper.isLayoutSupported(buttonContext)) {
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    int[] checkedState = {android.R.attr.state_checked};
                    Drawable checkedRipple = UiHelper.createRippleStyleDefault(buttonContext, tint, 4);
                    stateListDrawable.addState(checkedState, checkedRipple);

                    Drawable uncheckedRipple = UiHelper.createRippleStyleDefault(buttonContext, null, 4);
                    stateListDrawable.addState(new int[0], uncheckedRipple);

                    radioButton.setBackground(stateListDrawable);
                    radioButton.setButtonDrawable((Drawable) null);

                    GlassPalette palette = ThemeManager.currentTheme;
                    // The check mark color comes from GlassPalette.pickOnAccent, given the current
                    // theme and the accent.
                    int checkColor = GlassPalette.pickOnAccent(palette, tint);
                    int drawableSize = UiHelper.dpToPxNumber(buttonContext, 24);
                    float strokeWidth = UiHelper.dpToPxNumber(buttonContext, 2.5f);
                    CheckMarkDrawable checkMark = new CheckMarkDrawable(strokeWidth, checkColor, drawableSize, false);
                    radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            (Drawable) null, (Drawable) null, checkMark, (Drawable) null);

                    radioButton.setMinHeight(UiHelper.dpToPxNumber(buttonContext, 56));
                    int horizontalPadding = UiHelper.dpToPxNumber(buttonContext, 20);
                    int verticalPadding = 0;
                    int endPadding = UiHelper.dpToPxNumber(buttonContext, 16);
                    radioButton.setPaddingRelative(horizontalPadding, verticalPadding, endPadding, 0);

                    // RadioGroup gives its children RadioGroup.LayoutParams, a MarginLayoutParams
                    // subclass, so the 4dp top margin is applied.
                    ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            layoutParams instanceof ViewGroup.MarginLayoutParams
                                    ? (ViewGroup.MarginLayoutParams) layoutParams
                                    : null;

                    if (marginLayoutParams != null) {
                        int topMargin = UiHelper.dpToPxNumber(buttonContext, 4);
                        marginLayoutParams.topMargin = topMargin;
                    }
                }
            }
        }

        if (selectedId != -1) {
            radioGroup.check(selectedId);
        }

        // Records the id checked at build time, or -1 when none is checked, and hands it to the
        // change listener together with the caller's listener.
        ProgressState progressState = new ProgressState();
        progressState.progress = radioGroup.getCheckedRadioButtonId();

        // The listener is attached only after check, so the initial selection does not fire it.
        radioGroup.setOnCheckedChangeListener(
                new RadioCheckListener2(2, progressState, listener));

        container.addView(radioGroup, new LinearLayout.LayoutParams(-1, -2));

        return new ChoiceRowResult(container, radioGroup);
    }

    /**
     * Builds a horizontal row with a label and a Switch. Bits in flags replace arguments with
     * fixed values: 64 forces enabled, 128 sets the text size to 18, 256 drops the prefix view,
     * 512 sets the prefix width to 0 and 1024 sets the margin to 0. Bits 2048 and 4096 pick 1.0
     * instead of 0.4 and 0.67 for the two prefix factors. For example, flags 192 gives an enabled
     * switch with 18sp text whatever enabled and textSize say.
     */
    public static SwitchRowResult createSwitchRow(ContextWrapper contextWrapper, CharSequence labelText, String labelStr, boolean checked, DiPlayPalette settingsTheme, String contentDesc, boolean enabled, float textSize, View prefixView, int prefixWidth, int prefixMargin, UnaryFunction callback, int flags) {
        int tintColor = settingsTheme.accent;
        int textColor = settingsTheme.secondaryText;
        if ((flags & 64) != 0) {
            enabled = true;
        }

        if ((flags & 128) != 0) {
            textSize = 18.0F;
        }

        View prefix;
        if ((flags & 256) != 0) {
            prefix = null;
        } else {
            prefix = prefixView;
        }

        int width;
        if ((flags & 512) != 0) {
            width = 0;
        } else {
            width = prefixWidth;
        }

        float prefixHeight;
        if ((flags & 2048) != 0) {
            prefixHeight = 1.0F;
        } else {
            prefixHeight = 0.4F;
        }

        float prefixMargin2;
        if ((flags & 4096) != 0) {
            prefixMargin2 = 1.0F;
        } else {
            prefixMargin2 = 0.67F;
        }

        int marginMode;
        if ((flags & 1024) != 0) {
            marginMode = 0;
        } else {
            marginMode = prefixMargin;
        }

        LinearLayout row = new LinearLayout(contextWrapper);
        row.setOrientation(0);
        row.setGravity(Gravity.CENTER_VERTICAL);

        Switch switchWidget = new Switch(contextWrapper);
        switchWidget.setChecked(checked);
        switchWidget.setContentDescription(contentDesc);
        switchWidget.setEnabled(enabled);

        // The thumb uses accent when checked and secondaryText when unchecked. The track uses
        // accentTrack when checked and trackOff when unchecked.
        applySwitchStyle(switchWidget,
                tintColor,
                textColor,
                settingsTheme.accentTrack,
                settingsTheme.trackOff);

        // Kept as named: the value is true when systemBarIconsAreDark is false, and that case gets
        // the simple label-and-switch layout.
        boolean isNightMode = !settingsTheme.systemBarIconsAreDark;

        if (!isNightMode) {
            switchWidget.setMinHeight(UiHelper.dpToPxNumber(contextWrapper, 56));
        }

        switchWidget.setOnCheckedChangeListener(
                new SwitchToggleListener(2, callback));

        if (isNightMode) {
            TextView label = new TextView(contextWrapper);
            label.setText(labelText);
            label.setTextSize(textSize);
            label.setTextColor(textColor);
            applyTextStyle(label, contextWrapper, settingsTheme, false);

            row.addView(label, new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(switchWidget, new LinearLayout.LayoutParams(-2, -2));
        } else {
            row.setPadding(0, UiHelper.dpToPxNumber(contextWrapper, 12), 0, UiHelper.dpToPxNumber(contextWrapper, 12));

            TextView titleText = CarPlayCompat.createTitleView(contextWrapper, labelText, settingsTheme.primaryText);
            titleText.setTextSize(textSize);
            TextView bodyText = CarPlayCompat.createBodyView(contextWrapper, labelStr, textColor);

            // An empty subtitle is set to GONE, so it takes up no space under the title.
            if (labelStr.length() == 0) {
                bodyText.setVisibility(View.GONE);
            }

            ViewGroup content = new TitleSubtitleLayout(contextWrapper, titleText, bodyText, false);

            // With a prefix view, the title and body are wrapped in an AdaptiveRowLayout. The
            // one-line condition is always passed, and the two-line one only when the margin
            // factor is below 1.0, that is, when bit 4096 is clear.
            if (prefix != null) {
                LineCountCondition maxOneLine = new LineCountCondition(titleText, bodyText, 1);
                LineCountCondition maxTwoLines = new LineCountCondition(titleText, bodyText, 2);
                LineCountCondition condition = (prefixMargin2 < 1.0F) ? maxTwoLines : null;

                content = new AdaptiveRowLayout(
                        contextWrapper,
                        content,
                        prefix,
                        width,
                        marginMode,
                        true,
                        maxOneLine,
                        prefixHeight,
                        prefixMargin2,
                        condition,
                        null, null,
                        14336
                );
            }

            row.addView(content, new LinearLayout.LayoutParams(0, -2, 1.0F));

            View switchWrapper = UiHelper.styleSwitch(switchWidget, tintColor);
            row.addView(switchWrapper);

            // Focus goes to the whole row instead of the switch, so key navigation highlights the
            // row with the focus ring set below. A click on the row is handled by a ClickAction
            // built with the switch.
            switchWidget.setFocusable(false);
            row.setFocusable(true);
            // The white ColorDrawable is the ripple mask, which keeps the ripple inside the row's
            // bounds.
            row.setBackground(new RippleDrawable(ColorStateList.valueOf(settingsTheme.ripple), null, new ColorDrawable(0xFFFFFFFF)));

            StateListDrawable stateDrawable = new StateListDrawable();
            int[] focusedState = {android.R.attr.state_focused};

            GradientDrawable focusOverlay = new GradientDrawable();
            focusOverlay.setColor(Color.TRANSPARENT);
            focusOverlay.setCornerRadius((float) UiHelper.dpToPxNumber(contextWrapper, 12));
            focusOverlay.setStroke(UiHelper.dpToPxNumber(contextWrapper, 3), settingsTheme.focusRing);
            // Only the focused state has a drawable, so the 3dp focusRing outline with 12dp
            // corners shows only while the row has focus.
            stateDrawable.addState(focusedState, focusOverlay);

            row.setForeground(stateDrawable);
            row.setOnClickListener(new ClickAction(13, switchWidget));

            // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. The switch is hidden from
            // accessibility services, and the row, through SwitchAccessibilityDelegate, is
            // announced as the switch instead.
            switchWidget.setImportantForAccessibility(2);
            row.setAccessibilityDelegate(new SwitchAccessibilityDelegate(switchWidget));
        }

        return new SwitchRowResult(row, switchWidget);
    }

    /**
     * Order matters because ColorStateList uses the first state that matches. A disabled switch
     * gets ColorMath.withAlpha(unchecked, 97) even when it is checked, an enabled checked one gets
     * checked, and the empty set catches everything else.
     */
    public static ColorStateList switchTintList(int checked, int unchecked) {
        // Define the states: disabled, checked, default
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[0]
        };

        // Corresponding colors
        int[] colors = new int[]{
                ColorMath.withAlpha(unchecked, 97),
                checked,
                unchecked
        };

        return new ColorStateList(states, colors);
    }

    public static void styleSwitch(Switch switchWidget, int thumbOn, int thumbOff, int trackOn, int trackOff) {
        applySwitchStyle(switchWidget, thumbOn, thumbOff, trackOn, trackOff);
    }
}
