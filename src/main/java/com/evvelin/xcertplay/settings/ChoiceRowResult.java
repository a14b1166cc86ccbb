/*
 * Holds the pair of views that createChoiceRow returns: the outer vertical layout, which a caller
 * adds to a screen, and the radio group inside it, which a caller uses to read or change the
 * checked option later. Equality compares both views field by field.
 */
package com.evvelin.xcertplay.settings;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

public final class ChoiceRowResult {

    public final LinearLayout container;
    public final RadioGroup radioGroup;

    public ChoiceRowResult(LinearLayout containerLayout, RadioGroup rg) {
        this.container = containerLayout;
        this.radioGroup = rg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChoiceRowResult) {
                ChoiceRowResult other = (ChoiceRowResult) obj;
                if (!this.container.equals(other.container) || !this.radioGroup.equals(other.radioGroup)) {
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
        // Combines the same two fields that equals compares, so equal results share a hash.
        return this.radioGroup.hashCode() + (this.container.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChoiceRowResult(container=");
        sb.append(this.container);
        sb.append(", radioGroup=");
        sb.append(this.radioGroup);
        sb.append(')');
        return sb.toString();
    }
}
