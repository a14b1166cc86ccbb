/*
 * Sizes three placeholder views to match the geometry of other views, run as a Runnable after
 * those views have heights. It looks for the child tagged home_pair_button inside the home
 * container's first child group and measures the space left below it. It then sets the top spacer
 * to the header's top offset and the middle spacer to the content panel height minus the footer's
 * bottom and that space. Last, it gives the bottom container the content panel's full height.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ContentEquality;
import unnamed.ProgressionIterator;
import unnamed.IntRange;
import unnamed.Ranges;
import unnamed.Collections2;

public final class DialogLayoutSizer implements Runnable {
    public final LinearLayout homeContainer;
    public final View topSpacer;
    public final View middleSpacer;
    public final LinearLayout bottomContainer;
    public final Button headerView;
    public final LinearLayout contentPanel;
    public final View footerView;

    public DialogLayoutSizer(LinearLayout homeContainer, View topSpacer, View middleSpacer, LinearLayout bottomContainer, Button headerView, LinearLayout contentPanel, View footerView) {
        this.homeContainer = homeContainer;
        this.topSpacer = topSpacer;
        this.middleSpacer = middleSpacer;
        this.bottomContainer = bottomContainer;
        this.headerView = headerView;
        this.contentPanel = contentPanel;
        this.footerView = footerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        final LinearLayout ll = this.homeContainer;
        final View firstChild = ll.getChildAt(0);
        // Any first child that is not a ViewGroup, or a missing one, leaves the pair button unset
        // and the space below it at 0.
        final ViewGroup group = firstChild instanceof ViewGroup ? (ViewGroup) firstChild : null;
        View pairButton = null;
        if (group != null) {
            int childCount = group.getChildCount();
            // Index range 0 until childCount; a group with no children yields an empty list and no
            // match.
            IntRange span = Ranges.until(0, childCount);
            ArrayList<View> children = new ArrayList<>(Collections2.collectionSizeOrDefault(span));
            Iterator iterator = span.iterator();
            while (((ProgressionIterator) iterator).hasNext) {
                children.add(group.getChildAt(((ProgressionIterator) iterator).nextInt()));
            }
            for (View child : children) {
                // Takes the first child whose tag equals the string home_pair_button; later
                // matches are ignored.
                if (ContentEquality.isEqual(child.getTag(), (Object) "home_pair_button")) {
                    pairButton = child;
                    break;
                }
            }
        }
        // space left below the pair button inside the home container
        if (group == null || pairButton == null || (i = (ll.getHeight() - group.getTop()) - pairButton.getBottom()) < 0) {
            i = 0;
        }
        View topSpacer = this.topSpacer;
        ViewGroup.LayoutParams layoutParams = topSpacer.getLayoutParams();
        // getTop is measured within the header's own parent, so the spacer copies that offset and
        // not a screen position.
        layoutParams.height = this.headerView.getTop();
        topSpacer.setLayoutParams(layoutParams);
        View middleSpacer = this.middleSpacer;
        ViewGroup.LayoutParams layoutParams2 = middleSpacer.getLayoutParams();
        // Example: panel height 900, footer bottom 700 and 100 below the button give 100; a panel
        // shorter than the sum clamps to 0.
        int height = (this.contentPanel.getHeight() - this.footerView.getBottom()) - i;
        if (height < 0) {
            height = 0;
        }
        layoutParams2.height = height;
        middleSpacer.setLayoutParams(layoutParams2);
        LinearLayout bottomContainer = this.bottomContainer;
        ViewGroup.LayoutParams layoutParams3 = bottomContainer.getLayoutParams();
        // Reads the content panel's current height, so the result depends on the panel having been
        // laid out before run.
        layoutParams3.height = this.contentPanel.getHeight();
        bottomContainer.setLayoutParams(layoutParams3);
    }
}
