/*
 * Lays its children out as one horizontally centred row of equal square buttons. Measuring gives
 * each non-gone child an exact buttonSize square and takes the full offered width. Layout reorders
 * children by tag, drops gone ones, works out how many slots fit the width, gives slots to the
 * tagged home and recents buttons before the rest, then places the shown buttons from the left, or
 * from the right in right-to-left layouts, and collapses the hidden ones.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.Collections2;
import unnamed.Ranges;
import unnamed.ProgressionIterator;

/**
 * A row of square buttons: the home button first, the recents button last and the
 * other buttons in between, centred; buttons that do not fit are hidden.
 */
public final class QuickMenuBar extends ViewGroup {
    /**
     * Side of each square button, in pixels, used both for measuring and for placing.
     */
    public final int buttonSize;
    /**
     * Horizontal gap between neighbouring shown buttons; it is not added before the first or after
     * the last.
     */
    public final int spacing;

    public QuickMenuBar(CarPlayHostActivity activity, int buttonSize, int spacing) {
        super(activity);
        this.buttonSize = buttonSize;
        this.spacing = spacing;
        setTag("quick_menu_app_bar");
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int height = bottom - top;
        int buttonSize = this.buttonSize;
        int freeHeight = height - buttonSize;
        // Buttons are centred vertically; when the bar is shorter than a button the top stays at 0
        // instead of going negative.
        int buttonTop = (freeHeight < 0 ? 0 : freeHeight) / 2;
        IntRange indices = Ranges.until(0, getChildCount());
        ArrayList children = new ArrayList<>(Collections2.collectionSizeOrDefault(indices));
        Iterator iterator = indices.iterator();
        while (((ProgressionIterator) iterator).hasNext) {
            children.add(getChildAt(((IntIterator) iterator).nextInt()));
        }
        ArrayList homeButtons = new ArrayList<>();
        int childrenSize = children.size();
        for (int index = 0; index < childrenSize; index++) {
            Object child = children.get(index);
            if (ContentEquality.areEqual(((View) child).getTag(), "quick_menu_home")) {
                homeButtons.add(child);
            }
        }
        ArrayList recentsButtons = new ArrayList<>();
        for (int index = 0; index < childrenSize; index++) {
            Object child = children.get(index);
            if (ContentEquality.areEqual(((View) child).getTag(), "quick_menu_recents")) {
                recentsButtons.add(child);
            }
        }
        // Children with neither tag keep their index order between the home group and the recents
        // group.
        List withoutHome = Collections2.minusAll((Iterable) Collections2.toSet(homeButtons), children);
        ArrayList ordered = Collections2.plus(
                Collections2.plus(homeButtons, Collections2.minusAll((Iterable) Collections2.toSet(recentsButtons), withoutHome)),
                recentsButtons);
        ArrayList visible = new ArrayList<>();
        int orderedSize = ordered.size();
        for (int index = 0; index < orderedSize; index++) {
            Object child = ordered.get(index);
            if (((View) child).getVisibility() != View.GONE) {
                visible.add(child);
            }
        }
        ArrayList pinned = new ArrayList<>(Collections2.collectionSizeOrDefault(visible));
        int visibleSize = visible.size();
        for (int index = 0; index < visibleSize; index++) {
            View view = (View) visible.get(index);
            pinned.add(Boolean.valueOf(ContentEquality.areEqual(view.getTag(), "quick_menu_home")
                    || ContentEquality.areEqual(view.getTag(), "quick_menu_recents")));
        }
        int spacing = this.spacing;
        int capacity;
        if (width < buttonSize) {
            capacity = 0;
        } else {
            int step = buttonSize + spacing;
            // One button plus as many extra button-and-gap steps as fit, e.g. width 300, size 60
            // and spacing 20 give (300 - 60) / 80 + 1 = 4; a step below 1 is raised to 1 so it
            // never divides by zero.
            capacity = (width - buttonSize) / (step < 1 ? 1 : step) + 1;
        }
        int pinnedCount = 0;
        int pinnedSize = pinned.size();
        for (int index = 0; index < pinnedSize; index++) {
            if ((Boolean) pinned.get(index) && ++pinnedCount < 0) {
                Collections2.throwCountOverflow();
                throw null;
            }
        }
        // Pinned buttons may use every slot; the others only what the pinned ones leave.
        int otherSlots = capacity - pinnedCount;
        ArrayList shown = new ArrayList<>(Collections2.collectionSizeOrDefault(pinned));
        // Slots are handed out in row order, e.g. capacity 4 with two pinned and three other
        // buttons leaves otherSlots 2, so the third other button is hidden while both pinned ones
        // show.
        for (int index = 0; index < pinnedSize; index++) {
            boolean fits;
            if ((Boolean) pinned.get(index)) {
                fits = capacity > 0;
                capacity--;
            } else {
                fits = otherSlots > 0;
                otherSlots--;
            }
            shown.add(Boolean.valueOf(fits));
        }
        int shownCount = 0;
        int shownSize = shown.size();
        for (int index = 0; index < shownSize; index++) {
            if ((Boolean) shown.get(index) && ++shownCount < 0) {
                Collections2.throwCountOverflow();
                throw null;
            }
        }
        int gaps = shownCount - 1;
        // The shown buttons are centred as a block, e.g. three buttons of 60 with gaps of 20 in
        // width 300 start at (300 - 220) / 2 = 40; a block wider than the bar starts at 0.
        int x = (width - ((gaps < 0 ? 0 : gaps) * spacing + shownCount * buttonSize)) / 2;
        if (x < 0) {
            x = 0;
        }
        int position = 0;
        // visible, pinned and shown share indices, so position picks the fit decision made for
        // this same child.
        for (int index = 0; index < visibleSize; index++) {
            Object child = visible.get(index);
            int next = position + 1;
            if (position < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            View view = (View) child;
            // A hidden button gets empty bounds and is removed from accessibility, so a screen
            // reader cannot reach it.
            if (!(Boolean) shown.get(position)) {
                view.layout(0, 0, 0, 0);
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                int buttonLeft;
                // In right-to-left layouts the same offset is measured from the right edge, so the
                // first button in order ends up rightmost.
                if (rtl) {
                    buttonLeft = width - x - buttonSize;
                } else {
                    buttonLeft = x;
                }
                view.layout(buttonLeft, buttonTop, buttonLeft + buttonSize, buttonTop + buttonSize);
                x = buttonSize + spacing + x;
            }
            position = next;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int buttonSize = this.buttonSize;
        int buttonSpec = View.MeasureSpec.makeMeasureSpec(buttonSize, View.MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Gone children are skipped and never measured.
            if (child.getVisibility() == View.GONE) {
                child = null;
            }
            if (child != null) {
                child.measure(buttonSpec, buttonSpec);
            }
        }
        // Width is the spec size in every mode; height asks for buttonSize and View.resolveSize
        // fits it to the spec.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.resolveSize(buttonSize, heightMeasureSpec));
    }
}
