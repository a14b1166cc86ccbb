/*
 * Plain mutable holder for a view, two ints and a pre-draw listener.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class ViewSlot {
    public View view;
    public int index;
    public int count;
    public HighlightPreDrawListener listener;
}
