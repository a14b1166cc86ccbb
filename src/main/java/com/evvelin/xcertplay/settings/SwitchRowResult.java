/*
 * Returns the two views of a switch row together: the horizontal row layout to add to a screen,
 * and the Switch inside it, whose checked state callers can read or set.
 */
package com.evvelin.xcertplay.settings;

import android.widget.LinearLayout;
import android.widget.Switch;

public final class SwitchRowResult {

    public final LinearLayout rowView;
    public final Switch switchView;

    public SwitchRowResult(LinearLayout layout, Switch switchWidget) {
        this.rowView = layout;
        this.switchView = switchWidget;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SwitchRowResult) {
                SwitchRowResult other = (SwitchRowResult) obj;
                if (!this.rowView.equals(other.rowView) || !this.switchView.equals(other.switchView)) {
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
        // Hashes the same two fields that equals compares, with the row weighted by 31.
        return this.switchView.hashCode() + (this.rowView.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SwitchRowResult(rowView=");
        sb.append(this.rowView);
        // The label here is "switch" rather than the field name switchView.
        sb.append(", switch=");
        sb.append(this.switchView);
        sb.append(')');
        return sb.toString();
    }
}
