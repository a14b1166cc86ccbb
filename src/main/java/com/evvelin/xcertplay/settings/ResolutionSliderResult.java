/*
 * Groups the three views of a slider row: the container layout, the text view that shows the
 * current value and the SeekBar itself. A caller can then attach a listener and update the label
 * after the row is built. equals and hashCode both use all three fields, in the same order.
 */
package com.evvelin.xcertplay.settings;

import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class ResolutionSliderResult {

    public final LinearLayout container;
    public final TextView valueTextView;
    public final SeekBar seekBar;

    public ResolutionSliderResult(LinearLayout containerLayout, TextView text, SeekBar sb) {
        this.container = containerLayout;
        this.valueTextView = text;
        this.seekBar = sb;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ResolutionSliderResult) {
                ResolutionSliderResult other = (ResolutionSliderResult) obj;
                if (!this.container.equals(other.container) || !this.valueTextView.equals(other.valueTextView) || !this.seekBar.equals(other.seekBar)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the usual 31-based pattern, ((container * 31) + text) * 31 + seekBar, so
        // swapping two views gives a different result.
        return this.seekBar.hashCode() + (((this.container.hashCode() * 31) + this.valueTextView.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResolutionSliderResult(container=");
        sb.append(this.container);
        sb.append(", valueTextView=");
        sb.append(this.valueTextView);
        sb.append(", seekBar=");
        sb.append(this.seekBar);
        sb.append(')');
        return sb.toString();
    }
}
