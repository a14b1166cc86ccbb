/*
 * Holds the outcome of probing one field: the field, whether it is supported, the address read,
 * and an optional value and failure text. equals compares field by reference and the other four by
 * content. hashCode folds in the same five members, with 0 for a null address, value or failure.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.StringsKt;

public final class FieldProbeResult {
    public final BydField field;
    public final boolean supported;
    public final BydReadAddress address;
    public final Double value;
    public final String failure;

    /**
     * The mask overrides arguments: bit 8 forces value to null and bit 16 forces failure to null.
     * For example, mask 24 leaves both null and mask 0 keeps both. Only field is null-checked.
     */
    public FieldProbeResult(BydField field, boolean supported, BydReadAddress address, Double d, String str, int mask) {
        d = (mask & 8) != 0 ? null : d;
        str = (mask & 16) != 0 ? null : str;
        field.getClass();
        this.field = field;
        this.supported = supported;
        this.address = address;
        this.value = d;
        this.failure = str;
    }

    public final int hashCode() {
        int h = this.field.hashCode() * 31;
        int h1 = StringsKt.hashCombine(h, 31, this.supported);
        BydReadAddress address = this.address;
        int h2 = h1 + (address == null ? 0 : address.hashCode());
        int h3 = h2 * 31;
        Double value = this.value;
        int h4 = h3 + (value == null ? 0 : value.hashCode());
        int h5 = h4 * 31;
        String failure = this.failure;
        int h6 = h5 + (failure != null ? failure.hashCode() : 0);
        return h6;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BydFieldProbeResult(field=");
        builder.append(this.field).append(", supported=").append(this.supported);
        builder.append(", address=").append(this.address);
        builder.append(", value=").append(this.value).append(", failure=");
        builder.append(this.failure).append(")");
        return builder.toString();
    }

    public final boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldProbeResult)) {
            return false;
        }
        FieldProbeResult other = (FieldProbeResult) o;
        if (this.field != other.field) {
            return false;
        }
        if (this.supported != other.supported) {
            return false;
        }
        if (!ContentEquality.areEqual(this.address, other.address)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.value, other.value)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.failure, other.failure)) {
            return false;
        }
        return true;
    }
}
