package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringsKt;
import unnamed.UnaryFunction;

/**
 * Reads the "clock rate" lines of the root clock probe (FrequencySnapshot.clockScript). Kind 0
 * keeps a line that carries a rate; kind 1 prints it as "clock 400 MHz".
 */
public final class ClockLineFunction implements UnaryFunction {
    public final int kind;

    public ClockLineFunction(int kind) {
        this.kind = kind;
    }

    public static List fields(String line) {
        List fields = new ArrayList();
        for (Object field : StringsKt.split(line, new char[]{' ', '\t'}, 0, 6)) {
            if (!((String) field).isEmpty()) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Override
    public final Object invoke(Object obj) {
        List fields = fields((String) obj);
        Long rate = fields.size() == 2 ? StringsKt.toLongOrNull(10, (String) fields.get(1)) : null;
        if (kind == 0) {
            return rate != null;
        }
        return fields.get(0) + " " + FrequencySnapshot.formatMhz(rate);
    }
}
