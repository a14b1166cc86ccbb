/*
 * Shows a wrapping grid of circular colour swatches built from ColorPalette entries, each a
 * clickable frame with a check mark, and marks those whose 1-based index is in the selection set.
 * The constructor creates the swatches, and itemViews maps each index to its frame. refreshItems
 * redraws stroke, check visibility and content description from the current selection, and
 * setSelection swaps the set and redraws. onMeasure and onLayout apply the same row-wrapping rule
 * so measured size and child positions agree.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvelin.xcertplay.media.ColorPalette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BinaryFunction;
import unnamed.Collections2;
import unnamed.IntIterator;
import unnamed.ItemClickRelay;
import unnamed.Logger;
import unnamed.IntRange;
import unnamed.SelectionCallback;
import unnamed.ProgressionIterator;

public final class SelectionGridView extends ViewGroup {
    /**
     * Stroke colour for selected swatches; unselected ones get a thin fixed colour.
     */
    public final int selectedStrokeColor;
    public final SelectionCallback changeListener;
    public final SettingsActionTask labelFormatter;
    /**
     * Opaque colours in index order; entry n - 1 belongs to swatch n.
     */
    public final List colors;
    /**
     * Given an index and its selected state, returns the swatch's accessibility description.
     */
    public final BinaryFunction descriptionFormatter;
    public final float density;
    /**
     * Keys are the same 1-based indices used in the selection set.
     */
    public final HashMap itemViews;
    /**
     * Stored as given, not copied; getSelection returns this same set.
     */
    public Set selection;
    public boolean single;

    public SelectionGridView(Context context, int i, Set set, boolean z, SelectionCallback callback, SettingsActionTask settingsActionTask) {
        super(context);
        // Each index from the range must lie in 1..31, or the requirement fails, and selects
        // palette entry index - 1.
        IntRange range = new IntRange(1, 31);
        ArrayList intColors = new ArrayList(Collections2.collectionSizeOrDefault(range));
        Iterator it = range.iterator();
        while (((ProgressionIterator) it).hasNext) {
            int iNextInt = ((IntIterator) it).nextInt();
            if (1 > iNextInt || iNextInt >= 32) {
                Logger.fail("Failed requirement.");
                throw null;
            }
            // OR-ing with 0xFF000000 forces full alpha, so palette colours draw opaque.
            intColors.add(Integer.valueOf(((Number) ColorPalette.colors.get(iNextInt - 1)).intValue() | -16777216));
        }
        BinaryFunction descriptionLambda = new DeviceActionFunction(context, 0);
        this.selectedStrokeColor = i;
        this.single = z;
        this.changeListener = callback;
        this.labelFormatter = settingsActionTask;
        this.colors = intColors;
        this.descriptionFormatter = descriptionLambda;
        this.selection = set;
        this.itemViews = new HashMap();
        this.density = context.getResources().getDisplayMetrics().density;
        int size = this.colors.size();
        // Swatches are 44 dp squares with 5 dp margins, so each takes 54 dp in the flow; at
        // density 2.0 that is 88 px plus 10 px on each side.
        if (1 <= size) {
            int colorIndex = 1;
            while (true) {
                int dpToPx = dpToPx(44);
                TextView textView = new TextView(context);
                textView.setText("✓");
                textView.setTextSize(18.0f);
                textView.setTypeface(ActivityHolder.typeface(context, 700));
                textView.setGravity(17);
                int iIntValue = ((Number) this.colors.get(colorIndex - 1)).intValue();
                // Weighted brightness uses 0.299, 0.587 and 0.114: yellow (255,255,0) scores about
                // 226, above 150, so its check is black; pure blue scores about 29 and gets a
                // white check.
                double dRed = Color.red(iIntValue);
                double d = dRed * 0.299d;
                double dGreen = Color.green(iIntValue);
                double d2 = d + (dGreen * 0.587d);
                double dBlue = Color.blue(iIntValue);
                // Dark check mark on light swatches, white on dark ones.
                textView.setTextColor(d2 + (dBlue * 0.114d) > 150.0d ? -16777216 : -1);
                // refreshItems finds the check mark by this tag.
                textView.setTag("check");
                FrameLayout frameLayout = new FrameLayout(context);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(dpToPx, dpToPx);
                marginLayoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
                frameLayout.setLayoutParams(marginLayoutParams);
                frameLayout.setClickable(true);
                frameLayout.setFocusable(true);
                frameLayout.addView(textView, new FrameLayout.LayoutParams(-1, -1));
                int i2 = colorIndex;
                // Click handling is delegated with this view and the swatch's index.
                frameLayout.setOnClickListener(new ItemClickRelay(this, i2, 1));
                this.itemViews.put(Integer.valueOf(i2), frameLayout);
                addView(frameLayout);
                if (i2 == size) {
                    break;
                }
                colorIndex++;
            }
        }
        // Draws the initial backgrounds and check states from the given selection.
        refreshItems();
    }

    /**
     * Converts dp using the density cached in the constructor, rounding to a whole pixel.
     */
    public final int dpToPx(int i) {
        float f = i;
        float f2 = this.density;
        return Collections2.roundToInt(f * f2);
    }

    /**
     * Rebuilds each swatch's background on every call: an oval in its colour with a 3 dp stroke in
     * the selected colour when selected, or a 1 dp neutral stroke; the check is shown or made
     * INVISIBLE.
     */
    public final void refreshItems() {
        for (Map.Entry entry : (Set<Map.Entry>) this.itemViews.entrySet()) {
            int iIntValue = ((Number) entry.getKey()).intValue();
            FrameLayout frameLayout = (FrameLayout) entry.getValue();
            boolean jContains = this.selection.contains(Integer.valueOf(iIntValue));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(((Number) this.colors.get(iIntValue - 1)).intValue());
            gradientDrawable.setStroke(jContains ? dpToPx(3) : dpToPx(1), jContains ? this.selectedStrokeColor : 1434484864);
            frameLayout.setBackground(gradientDrawable);
            View viewFindViewWithTag = frameLayout.findViewWithTag("check");
            viewFindViewWithTag.setVisibility(jContains ? 0 : 4);
            // The formatter result is cast to CharSequence, so it must return one.
            Object objH = this.descriptionFormatter.h(Integer.valueOf(iIntValue), Boolean.valueOf(jContains));
            frameLayout.setContentDescription((CharSequence) objH);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ViewGroup.MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(-2, -2);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }

    public Set<Integer> getSelection() {
        return this.selection;
    }

    public boolean getSingle() {
        return this.single;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int size = i3 - i;
        int childCount = getChildCount();
        int iMax2 = 0;
        int iMax3 = 0;
        int i5 = 0;
        for (int i6 = 0; i6 < childCount; i6++) {
            View childAt = getChildAt(i6);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int measuredWidth = childAt.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int iMeasuredHeight2 = childAt.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            if (iMax2 > 0 && iMax2 + measuredWidth > size) {
                iMax3 += i5;
                iMax2 = 0;
                i5 = 0;
            }
            // Each child sits at its left and top margin inside its slot, whose width includes
            // both margins.
            int i7 = marginLayoutParams.leftMargin + iMax2;
            int measuredWidth2 = childAt.getMeasuredWidth() + i7;
            int i8 = iMax3 + marginLayoutParams.topMargin;
            childAt.layout(i7, i8, measuredWidth2, childAt.getMeasuredHeight() + i8);
            iMax2 += measuredWidth;
            i5 = Math.max(i5, iMeasuredHeight2);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int childCount = getChildCount();
        int iMax = 0;
        int iMax2 = 0;
        int iMax3 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < childCount; i4++) {
            View childAt = getChildAt(i4);
            // Children are measured against the full spec with no space marked used, since
            // wrapping is handled here rather than through the spec.
            measureChildWithMargins(childAt, i, 0, i2, 0);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int measuredWidth = childAt.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int measuredHeight = childAt.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            if (iMax3 > 0 && iMax3 + measuredWidth > size) {
                iMax2 += iMax;
                iMax = 0;
                iMax3 = 0;
            }
            iMax3 += measuredWidth;
            i3 = Math.max(i3, iMax3);
            iMax = Math.max(iMax, measuredHeight);
        }
        setMeasuredDimension(View.resolveSize(i3, i), View.resolveSize(iMax2 + iMax, i2));
    }

    /**
     * Disables the grid and every swatch, and dims the grid to 40% opacity while disabled.
     */
    public void setInteractive(boolean z) {
        setEnabled(z);
        Iterator it = this.itemViews.values().iterator();
        while (it.hasNext()) {
            ((FrameLayout) it.next()).setEnabled(z);
        }
        setAlpha(z ? 1.0f : 0.4f);
    }

    /**
     * Replaces the set reference and redraws; later changes made to the passed set show only after
     * another refresh.
     */
    public void setSelection(Set<Integer> set) {
        this.selection = set;
        refreshItems();
    }

    public void setSingle(boolean z) {
        this.single = z;
    }
}
