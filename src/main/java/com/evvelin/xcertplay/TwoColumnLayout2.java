/*
 * A frame layout with a header across the full width and two narrow vertical columns of views on
 * top of it, one at each side. The constructor turns each of the two view lists into a vertical
 * LinearLayout whose children share its height equally. onMeasure sizes the header first and uses
 * its height for the whole layout and for both columns. onLayout places the first column at the
 * start edge and the second at the end edge, swapping them in right-to-left layout.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Collections2;

public final class TwoColumnLayout2 extends FrameLayout {
    public final ArrayList<LinearLayout> columns;
    public final View header;

    public TwoColumnLayout2(ContextThemeWrapper context, View header, List list, List list2) {
        super(context);
        this.header = header;
        List[] listArr = new List[2];
        listArr[0] = list;
        listArr[1] = list2;
        Iterable asIterable = Collections2.asIterable(listArr);
        // The capacity comes from the number of lists, which is always two here.
        ArrayList<LinearLayout> arrayList = new ArrayList<>(Collections2.sizeOf(asIterable));
        int indexOf = 0;
        for (Object obj : asIterable) {
            int next = indexOf + 1;
            // Guards the loop counter against int overflow; with two lists it never trips.
            if (indexOf < 0) {
                Collections2.throwOverflow();
                throw null;
            }
            List<View> list3 = (List<View>) obj;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            for (View view : list3) {
                // Each child gets full width, zero height and weight 1, so the column's height is
                // split evenly; e.g. three views in a 180px column get 60px each.
                linearLayout.addView(view, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            }
            arrayList.add(linearLayout);
            indexOf = next;
        }
        this.columns = arrayList;
        // The header is added first, so the columns added after it draw above it.
        addView(this.header, new FrameLayout.LayoutParams(-1, -2));
        int columnIndex = 0;
        for (LinearLayout column : this.columns) {
            int next = columnIndex + 1;
            if (columnIndex < 0) {
                Collections2.throwOverflow();
                throw null;
            }
            // Columns are 56dp wide; the first goes to the start edge, the second to the end edge.
            addView(column, new FrameLayout.LayoutParams(
                    (int) (Integer.valueOf(56).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f),
                    -1, (columnIndex == 0 ? 8388611 : 8388613) | 48));
            columnIndex = next;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header spans the full width at its measured height.
        int i5 = right - left;
        View view = this.header;
        view.layout(0, 0, i5, view.getMeasuredHeight());
        boolean z2 = getLayoutDirection() == 1;
        ArrayList<LinearLayout> arrayList = this.columns;
        int indexOf = 0;
        for (Object obj : arrayList) {
            int next = indexOf + 1;
            if (indexOf < 0) {
                Collections2.throwOverflow();
                throw null;
            }
            LinearLayout linearLayout = (LinearLayout) obj;
            int columnLeft;
            // The first column goes to the left and the second to the right unless the layout
            // direction is right-to-left; the inequality flips both together, e.g. in RTL index 0
            // gives false and so goes to the right edge.
            if ((indexOf == 0) != z2) {
                columnLeft = 0;
            } else {
                // A right-aligned column starts at the width minus its measured width; e.g. 1080px
                // wide with a 147px column gives 933.
                columnLeft = i5 - linearLayout.getMeasuredWidth();
            }
            linearLayout.layout(columnLeft, 0, linearLayout.getMeasuredWidth() + columnLeft, linearLayout.getMeasuredHeight());
            indexOf = next;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured with an UNSPECIFIED height spec of size 0, so it takes whatever
        // height it asks for.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        View view = this.header;
        measureChild(view, widthMeasureSpec, makeMeasureSpec);
        int measuredHeight = view.getMeasuredHeight();
        // The layout's own height is just the header's; the columns do not add to it.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
        ArrayList<LinearLayout> child = this.columns;
        for (Object obj : child) {
            LinearLayout linearLayout = (LinearLayout) obj;
            Context context = getContext();
            // Each column is measured EXACTLY at 56dp wide and exactly the header's
            // height.
            linearLayout.measure(View.MeasureSpec.makeMeasureSpec(
                    (int) (Integer.valueOf(56).floatValue() * context.getResources().getDisplayMetrics().density + 0.5f),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }
}
