/*
 * Wraps the parameters of one message in the list as given, without copying it, and finds them by
 * id.
 */
package com.evvelin.xcertplay.iap2.wire;

import java.util.Iterator;
import java.util.List;

/** The parameters of one message. */
public final class ParameterList {
    public final List parameters;

    public ParameterList(List parameters) {
        this.parameters = parameters;
    }

    /** The first parameter with [parameterId], or null. */
    public Iap2Parameter findParameter(int parameterId) {
        // Scans in list order, so with duplicate ids only the first counts, and an empty list
        // yields null.
        Iterator iterator = parameters.iterator();
        while (iterator.hasNext()) {
            Iap2Parameter parameter = (Iap2Parameter) iterator.next();
            if (parameter.id == parameterId) {
                return parameter;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        // List equality is order-sensitive and compares parameters by id and payload.
        return other instanceof ParameterList pl && parameters.equals(pl.parameters);
    }

    @Override
    public int hashCode() {
        return parameters.hashCode();
    }
}
