/*
 * Waits for one layout pass of a view, then finds the last visible Button with a non-zero height
 * in the button row. For that button it posts a DialogLayoutSizer to the left panel, along with
 * both panels, the anchor and target views, the owner's disclosure button and the row. The
 * listener removes itself on its first callback, so it acts at most once per registration. Nothing
 * is posted when the owner has no disclosure button or no button qualifies.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.Ranges;
import unnamed.IntIterator;
import unnamed.IntProgression;
import unnamed.ProgressionIterator;

public final class ButtonLayoutChangeListener implements View.OnLayoutChangeListener {

    public final SettingsActivity owner;
    public final LinearLayout buttonRow;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;

    public final View anchorView;
    public final View targetView;

    public ButtonLayoutChangeListener(SettingsActivity settingsActivity, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, View view, View view2) {
        this.owner = settingsActivity;
        this.buttonRow = linearLayout;
        this.leftPanel = linearLayout2;
        this.rightPanel = linearLayout3;
        this.anchorView = view;
        this.targetView = view2;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // This throws NullPointerException if the view passed to the callback is null.
        view.getClass();
        // Unregistering first stops later layout passes from posting more sizers.
        view.removeOnLayoutChangeListener(this);
        DisclosureButton disclosureButton = this.owner.disclosureButton;
        if (disclosureButton != null) {
            LinearLayout linearLayout = this.buttonRow;
            // Children from last to first
            IntProgression intRange = Ranges.downTo(linearLayout.getChildCount() - 1, 0);
            // The list is sized from the progression. A row with 3 children gives indices 2, 1, 0,
            // and an empty row gives an empty range, so the search below finds nothing and returns
            // without posting.
            int count = Collections2.collectionSizeOf(intRange);
            ArrayList<View> list = new ArrayList<>(count);
            Iterator iterator = intRange.iterator();
            while (((ProgressionIterator) iterator).hasNext) {
                list.add(linearLayout.getChildAt(((IntIterator) iterator).nextInt()));
            }
            Iterator<View> iterator2 = list.iterator();
            while (true) {
                View view2 = null;
                if (!iterator2.hasNext()) {
                    break;
                }
                View element = iterator2.next();
                if (element instanceof Button) {
                    Button button = (Button)element;
                    // Visibility 0 is View.VISIBLE. A visible button that has not been measured
                    // yet (height 0) is skipped, so the first match in this reversed order is the
                    // rightmost laid-out visible button.
                    if (button.getVisibility() == 0 && button.getHeight() > 0) {
                        view2 = element;
                    }
                }
                if (view2 == null) {
                    continue;
                }
                // The sizer is posted, so it runs from the UI message queue after this layout
                // callback returns, not inside it.
                this.leftPanel.post(new DialogLayoutSizer(rightPanel, anchorView, targetView,
                        leftPanel, disclosureButton, linearLayout, view2));
                return;
            }
        }
    }
}
