/*
 * Records the result of selecting a USB configuration: the target index, whether it succeeded, the
 * configuration before and after, the detached entries, and whether the target was already active.
 * describe turns these into one log line, while equals, hashCode and toString cover all six
 * fields.
 */
package com.evvelin.xcertplay.transport;

import java.util.List;

import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class UsbSelectOutcome {

    public final int targetIndex;

    public final boolean selected;

    /**
     * Null when the value is not known; describe prints "unknown" for it, and the same holds for
     * after.
     */
    public final Integer before;

    public final Integer after;

    public final List detached;

    public final boolean alreadyActive;

    public UsbSelectOutcome(int i, boolean z, Integer num, Integer num2, List list, boolean z2) {
        this.targetIndex = i;
        this.selected = z;
        this.before = num;
        this.after = num2;
        this.detached = list;
        this.alreadyActive = z2;
    }

    public final String describe() {
        Object obj = this.before;
        if (obj == null) {
            obj = "unknown";
        }
        String strW0 = Collections2.joinToString(this.detached, ",", null, null, null, 62);
        // An empty detached list prints as "none", and entries are joined by commas. For example,
        // [0, 2] prints "0,2".
        String str = strW0.length() == 0 ? "none" : strW0;
        Object obj2 = this.after;
        if (obj2 == null) {
            obj2 = "unknown";
        }
        // Example: target 1, ok, before null, nothing detached, after 1 and not already active
        // gives "USB configuration select target=1 ok=true before=unknown detached=none after=1".
        // The action suffix appears only when alreadyActive is true.
        return "USB configuration select target=" + this.targetIndex + " ok=" + this.selected + " before=" + obj + " detached=" + str + " after=" + obj2 + (this.alreadyActive ? " action=already-active" : "");
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 at each step. A null before or
        // after adds 0, and alreadyActive is added last without a multiplier.
        int iD = xs1.d(Integer.hashCode(this.targetIndex) * 31, 31, this.selected);
        Integer num = this.before;
        Integer num2 = this.after;
        int iB = LogFormat.hashWith((((iD + (num == null ? 0 : num.hashCode())) * 31) + (num2 != null ? num2.hashCode() : 0)) * 31, 31, this.detached);
        return Boolean.hashCode(this.alreadyActive) + iB;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UsbSelectOutcome)) {
            return false;
        }
        UsbSelectOutcome usbSelectOutcome = (UsbSelectOutcome) obj;
        // All six fields must match. The two nullable Integers and the detached list are compared
        // through q31.i, and the rest with ==.
        return this.targetIndex == usbSelectOutcome.targetIndex && this.selected == usbSelectOutcome.selected && q31.i(this.before, usbSelectOutcome.before) && q31.i(this.after, usbSelectOutcome.after) && q31.i(this.detached, usbSelectOutcome.detached) && this.alreadyActive == usbSelectOutcome.alreadyActive;
    }

    @Override
    public final String toString() {
        return "Outcome(target=" + this.targetIndex + ", selected=" + this.selected + ", before=" + this.before + ", after=" + this.after + ", detached=" + this.detached + ", alreadyActive=" + this.alreadyActive + ")";
    }
}
