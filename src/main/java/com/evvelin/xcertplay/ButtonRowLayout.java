/*
 * Lays out a fixed list of buttons either as one row of equal widths or as a column of full-width
 * rows. onMeasure decides which by checking whether every label, with its padding, fits its share
 * of the row. It stores that answer in stacked and gives each button an exact size. onLayout then
 * reads stacked to place the buttons, so it relies on a measure pass having run first. The
 * constructor adds the buttons as children once, in list order.
 */
package com.evvelin.xcertplay;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;

public final class ButtonRowLayout extends ViewGroup {
    /**
     * Written only by onMeasure and read by onLayout; true means one button per row.
     */
    public boolean stacked;
    public final List buttons;
    public final int buttonHeight;
    public final int gap;

    public ButtonRowLayout(SettingsActivity context, List buttons, int buttonHeight, int gap) {
        super(context);
        this.buttons = buttons;
        this.buttonHeight = buttonHeight;
        this.gap = gap;
        for (Object next : buttons) {
            addView((View) next);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        boolean stacked = this.stacked;
        int gap = this.gap;
        int buttonHeight = this.buttonHeight;
        List buttons = this.buttons;
        if (stacked) {
            // One full-width button per row
            Iterator iterator = buttons.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // Guards the counter against int overflow; it only fires if the count wraps past
                // Integer.MAX_VALUE.
                if (index < 0) {
                    Collections2.throwIndexOverflow();
                    throw null;
                }
                View button = (Button) next;
                // Rows step by buttonHeight plus gap: with height 48 and gap 8, the third button
                // (index 2) starts at 112.
                int childTop = (buttonHeight + gap) * index;
                button.layout(0, childTop, width, childTop + buttonHeight);
                index = nextIndex;
            }
        } else {
            // All buttons side by side, mirrored for right-to-left layouts
            int buttonWidth = (width - (buttons.size() - 1) * gap) / buttons.size();
            // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
            boolean rtl = getLayoutDirection() == 1;
            Iterator iterator = buttons.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    Collections2.throwIndexOverflow();
                    throw null;
                }
                View button = (Button) next;
                int childLeft;
                // The last button is pinned to the right edge, so the integer-division remainder
                // goes into the final gap: width 300, gap 10 and three buttons give width 93 and
                // lefts 0, 103 and 207 instead of 206.
                if (index == buttons.size() - 1) {
                    childLeft = width - buttonWidth;
                } else {
                    childLeft = index * (buttonWidth + gap);
                }
                if (rtl) {
                    // Mirrors within the row: with the numbers above, the first button moves to
                    // 207 and the last to 0.
                    childLeft = width - childLeft - buttonWidth;
                }
                button.layout(childLeft, 0, childLeft + buttonWidth, buttonHeight);
                index = nextIndex;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        List buttons = this.buttons;
        int gapCount = buttons.size() - 1;
        int gap = this.gap;
        // Each button's equal share of the row once the gaps between buttons are removed; integer
        // division drops the remainder, which onLayout gives to the last gap.
        int childWidth = (width - gapCount * gap) / buttons.size();
        // Stack the buttons when any label does not fit its share of the row
        boolean stack = false;
        if (!buttons.isEmpty()) {
            for (Object next : buttons) {
                TextView button = (Button) next;
                CharSequence text = button.getText();
                if (text == null) {
                    text = "";
                }
                int textWidth = (int) (float) Math.ceil(Layout.getDesiredWidth(text, button.getPaint()));
                int contentWidth = button.getTotalPaddingLeft() + textWidth;
                // Compares the total padding plus the unwrapped text width, rounded up, against
                // the share; one label that does not fit is enough to stop checking.
                if (button.getTotalPaddingRight() + contentWidth > childWidth) {
                    stack = true;
                    break;
                }
            }
        }
        this.stacked = stack;
        if (stack) {
            // Stacked buttons each take the whole width.
            childWidth = width;
        }
        int buttonHeight = this.buttonHeight;
        // EXACTLY specs force every button to the computed width and the fixed height, whatever
        // the button would ask for.
        for (Object next : buttons) {
            ((Button) next).measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(buttonHeight, View.MeasureSpec.EXACTLY));
        }
        int rows;
        if (this.stacked) {
            rows = buttons.size();
        } else {
            rows = 1;
        }
        // Height is rows times buttonHeight plus the gaps between rows, e.g. three stacked
        // 48-pixel buttons with gap 8 give 160; the width from the parent's spec is taken as is.
        setMeasuredDimension(width, (rows - 1) * gap + buttonHeight * rows);
    }
}
