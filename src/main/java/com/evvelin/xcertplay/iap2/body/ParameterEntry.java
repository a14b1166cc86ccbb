/*
 * Immutable pairing of a wire parameter with its catalog wire type, compared and hashed by value
 * so entries can be used as set members or map keys.
 */
package com.evvelin.xcertplay.iap2.body;

import com.evvelin.xcertplay.iap2.catalog.WireType;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;

/**
 * A parameter paired with its wire type from the catalog.
 */
public final class ParameterEntry {
    public final Iap2Parameter parameter;
    public final WireType wireType;

    public ParameterEntry(Iap2Parameter parameter, WireType wireType) {
        this.parameter = parameter;
        this.wireType = wireType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParameterEntry)) return false;
        ParameterEntry that = (ParameterEntry) other;
        // The parameter uses its own equals; the wire type is compared by identity, which for an
        // enum is the same as equality.
        return parameter.equals(that.parameter) && wireType == that.wireType;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries get equal hashes.
        int result = parameter.hashCode();
        result = 31 * result + wireType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Entry(parameter=" + parameter + ", wireType=" + wireType + ")";
    }
}
