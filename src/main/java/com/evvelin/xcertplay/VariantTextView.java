/*
 * Shows whichever of several alternative texts fits its width, choosing during measurement.
 * setVariants stores the list and forces a new choice. onMeasure picks an entry and sets it as the
 * text before TextView measures.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;

public final class VariantTextView extends TextView {
    public List variants;
    public int selectedIndex;

    public VariantTextView(Context context) {
        super(context);
    }

    public final List<CharSequence> getVariants() {
        return this.variants;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int available = View.MeasureSpec.getSize(widthSpec) - this.getTotalPaddingLeft() - this.getTotalPaddingRight();
        // Mode 0 is MeasureSpec.UNSPECIFIED, where there is no width to test against.
        if (!this.variants.isEmpty() && View.MeasureSpec.getMode(widthSpec) != 0) {
            // Pick the first variant that fits the available width
            Iterator iterator = this.variants.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }

                CharSequence variant = (CharSequence) iterator.next();
                // Each variant is measured as one unbroken line. With 100 px available and
                // variants measuring 150, 90 and 60, index 1 is chosen.
                if (this.getPaint().measureText(variant, 0, variant.length()) <= available) {
                    break;
                }

                ++index;
            }

            if (index < 0) {
                // If no variant fits, the last one is used.
                index = Collections2.lastIndex(this.variants);
            }

            // Text is set only when the choice changes, so repeated measures do not reset the
            // text.
            if (index != this.selectedIndex) {
                this.selectedIndex = index;
                this.setText((CharSequence) this.variants.get(index));
            }
        } else if (!this.variants.isEmpty() && this.selectedIndex < 0) {
            this.selectedIndex = 0;
            this.setText((CharSequence) this.variants.get(0));
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    public final void setVariants(List<? extends CharSequence> variants) {
        this.variants = variants;
        // -1 matches no index, so the next measure always sets the text.
        this.selectedIndex = -1;
        this.requestLayout();
    }
}
