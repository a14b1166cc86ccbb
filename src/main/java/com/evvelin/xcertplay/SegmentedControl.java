/*
 * Builds a rounded segmented picker as a FrameLayout that holds an indicator View and a
 * SegmentGroup with one RadioButton cell per label. The constructor creates and styles each cell,
 * checks the cell at selectedIndex and styles the text through updateSegmentStyles. Only after
 * that does it attach the check listener and the backgrounds. onLayout sizes the indicator to the
 * selected cell and slides it with translationX, so selectedIndex drives both the text styling and
 * the indicator position.
 */
package com.evvelin.xcertplay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LayoutChangeRelay;
import unnamed.Collections2;
import unnamed.UnaryFunction;

/**
 * Segmented control: one rounded track of radio-button cells, with an indicator view laid out
 * behind the selected cell.
 */
public final class SegmentedControl extends FrameLayout {
    public final boolean glass;
    public final SegmentGroup group;
    /**
     * False until the first onLayout. That first layout sets the indicator's translation from the
     * selected cell even while an animation is running.
     */
    public boolean hasLaidOut;
    public ObjectAnimator indicatorAnimator;
    public final View indicator;
    public final UnaryFunction listener;
    public final ArrayList segments;
    public int selectedIndex;
    public final PaletteStyle style;
    public final boolean visible;
    /**
     * Badge values per cell, or null. When non-null, cells get narrower padding, fall back to
     * their label as content description, and have their text rebuilt with an icon sequence.
     */
    public final List badgeCounts;
    public final int padding;
    public final List labels;

    public SegmentedControl(final Context context, final List<? extends CharSequence> list, final int selectedIndex, final PaletteStyle style, final boolean glass, final List<String> list2, final UnaryFunction listener, final List<Integer> badgeCounts, final boolean contentSized) {
        super(context);
        this.style = style;
        this.glass = glass;
        this.listener = listener;
        this.badgeCounts = badgeCounts;
        this.labels = list;
        // Converts 4 dp to pixels, rounding to the nearest: at density 2.625 this is 4 × 2.625 +
        // 0.5 = 11.0, truncated to 11.
        this.padding = (int) (Integer.valueOf(4).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f);
        View indicator = new View(context);
        // Value 2 marks the indicator as not important for accessibility, so only the cells are
        // announced.
        indicator.setImportantForAccessibility(2);
        this.indicator = indicator;
        SegmentGroup group = new SegmentGroup(context);
        group.setContentSized(contentSized);
        this.group = group;
        this.selectedIndex = selectedIndex;
        this.visible = true;
        this.setMinimumHeight((int) (Integer.valueOf(56).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f));
        this.setPadding(this.padding, this.padding, this.padding, this.padding);
        this.setClipToPadding(false);
        // Gravity 51 is top-left. The indicator starts at zero size and onLayout positions it.
        // Adding it before the group places it under the cells in drawing order.
        this.addView(this.indicator, new FrameLayout.LayoutParams(0, 0, 51));
        this.group.setOrientation(0);
        final ArrayList segments = new ArrayList(Collections2.collectionSizeOrDefault(list));
        final Iterator<? extends CharSequence> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            final CharSequence label = iterator.next();
            final int nextIndex = index + 1;
            if (index < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            final RadioButton radioButton = new RadioButton(context);
            radioButton.setId(View.generateViewId());
            radioButton.setText(label);
            // An explicit description wins; otherwise cells with badges describe themselves by their label.
            String description;
            if (list2 == null || (description = (String) Collections2.getOrNull(index, list2)) == null) {
                description = this.badgeCounts != null && label != null ? label.toString() : null;
            }
            if (description != null) {
                radioButton.setContentDescription(description);
            }
            // Removes the radio circle so the cell shows only its text.
            radioButton.setButtonDrawable((Drawable) null);
            radioButton.setTextSize(17.0f);
            // Gravity 17 centres the text. A single line with an end ellipsis keeps long labels
            // inside the cell.
            radioButton.setGravity(17);
            radioButton.setMaxLines(1);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            radioButton.setIncludeFontPadding(false);
            radioButton.setMinWidth((int) (Integer.valueOf(72).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f));
            radioButton.setMinimumWidth(radioButton.getMinWidth());
            // Start and end padding is 10 dp when badgeCounts is non-null and 20 dp otherwise; at
            // density 2 that is 20 or 40 px.
            final int horizontalPadding = (int) (Integer.valueOf((this.badgeCounts != null) ? 10 : 20).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f);
            radioButton.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
            final ColorStateList valueOf = ColorStateList.valueOf(this.style.rippleColor);
            final GradientDrawable maskDrawable = new GradientDrawable();
            // An opaque white mask with a 10000 px corner radius limits the ripple to a fully
            // rounded shape. The null content layer gives the cell no fill of its own.
            maskDrawable.setColor(-1);
            maskDrawable.setCornerRadius(10000.0f);
            radioButton.setBackground(new RippleDrawable(valueOf, null, maskDrawable));
            this.group.addView(radioButton, new RadioGroup.LayoutParams(-2, -1));
            segments.add(radioButton);
            index = nextIndex;
        }
        this.segments = segments;
        // The group height is the 56 dp minimum less the top and bottom padding: at density 2, 112
        // - 2 × 8 = 96 px.
        this.addView(this.group, new FrameLayout.LayoutParams(-2, (int) (Integer.valueOf(56).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f) - this.padding * 2));
        // Runs only after every cell has been added. A selectedIndex outside the labels makes
        // getOrNull return null, so no cell is checked.
        final RadioButton radioButton2 = (RadioButton) Collections2.getOrNull(selectedIndex, this.segments);
        if (radioButton2 != null) {
            this.group.check(radioButton2.getId());
        }
        this.updateSegmentStyles();
        // The listener is attached after the initial check, so that check is never delivered to
        // it.
        this.group.setOnCheckedChangeListener(new RadioCheckListener(this, 1));
        this.setBackground(this.createBackground());
        this.indicator.setBackground(this.createIndicatorBackground());
        this.addOnLayoutChangeListener(new LayoutChangeRelay(4, this));
    }

    /**
     * In glass mode, uses the ripple style tinted with the accent color; otherwise builds a
     * rounded accent background for the indicator view. onLayout calls this again whenever the
     * indicator's size changes.
     */
    public final Drawable createIndicatorBackground() {
        if (this.glass) {
            final Context context = this.getContext();
            return UiHelper.createRippleStyle(context, this.style.accentColor, 10000.0f);
        }
        return UiHelper.roundedBackground(this.indicator, this.style.accentColor, null, true);
    }

    /**
     * Recolors every cell for the current selectedIndex. Unselected cells use textColor. The
     * selected cell uses onAccentColor, or in glass mode the content color GlassPalette gives for
     * the accent under the current theme. The typeface also follows selection.
     */
    public final void updateSegmentStyles() {
        int index = 0;
        final Iterator<RadioButton> iterator = this.segments.iterator();
        while (iterator.hasNext()) {
            final RadioButton radioButton = iterator.next();
            final int nextIndex = index + 1;
            if (index < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            final boolean selected = index == this.selectedIndex;
            int textColor;
            if (!selected) {
                textColor = this.style.textColor;
            } else if (this.glass) {
                textColor = GlassPalette.contentColorOn(ThemeManager.currentTheme, this.style.accentColor);
            } else {
                textColor = this.style.onAccentColor;
            }
            radioButton.setTextColor(textColor);
            final Context context = this.getContext();
            radioButton.setTypeface(ActivityHolder.typefaceFor(context, selected));
            if (this.badgeCounts != null) {
                final Integer badge = (Integer) Collections2.getOrNull(index, this.badgeCounts);
                if (badge != null) {
                    final int intValue = badge;
                    final int defaultValue = DrawableSpan.defaultValue;
                    final Context context2 = this.getContext();
                    // Runs after setTextColor, so the icon sequence picks up the new color. The
                    // label is read from labels by index rather than from the cell, whose text may
                    // already hold an icon sequence from an earlier pass.
                    radioButton.setText(UiHelper.buildIconSequence(context2, Collections2.listOf(intValue), (CharSequence) this.labels.get(index), radioButton.getCurrentTextColor(), 1.25f));
                }
            }
            index = nextIndex;
        }
    }

    /**
     * Builds the track background: in glass mode the untinted ripple style, otherwise a rounded
     * fill using the style's fill and border colors.
     */
    public final Drawable createBackground() {
        if (this.glass) {
            final Context context = this.getContext();
            return UiHelper.createRippleStyle(context, null, 10000.0f);
        }
        return UiHelper.roundedBackground(this, this.style.fillColor, this.style.borderColor, true);
    }

    public final boolean getGlass() {
        return this.glass;
    }

    public final SegmentGroup getGroup() {
        return this.group;
    }

    public final View getIndicator() {
        return this.indicator;
    }

    public final List<RadioButton> getSegments() {
        return this.segments;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Places the indicator over the selected cell after the children are laid out. Nothing moves
     * when selectedIndex has no matching cell.
     */
    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final View view = (View) Collections2.getOrNull(this.selectedIndex, this.segments);
        if (view == null) {
            return;
        }
        // The top is the group's top plus the cell's top within the group, because the indicator
        // is a sibling of the group. The horizontal position goes into translationX, so the layout
        // x stays 0; for example, group top 8 and cell top 0 give 8.
        final int indicatorTop = this.group.getTop() + view.getTop();
        // Measured before layout() resizes the indicator; after that call the sizes would always
        // match.
        final boolean sizeChanged = this.indicator.getWidth() != view.getWidth() || this.indicator.getHeight() != view.getHeight();
        this.indicator.layout(0, indicatorTop, view.getWidth(), view.getHeight() + indicatorTop);
        if (sizeChanged) {
            this.indicator.setBackground(this.createIndicatorBackground());
        }
        // A running indicator animation owns the translation after the first layout.
        final Animator indicatorAnimator = this.indicatorAnimator;
        if (!this.hasLaidOut || indicatorAnimator == null || !indicatorAnimator.isRunning()) {
            this.indicator.setTranslationX(this.group.getLeft() + view.getLeft());
        }
        this.hasLaidOut = true;
    }
}
