package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;
import java.util.Map;

import unnamed.UnaryFunction;

/**
 * Formats for logs one of two input kinds, chosen by variant. With variant 0, a Long
 * characteristic id becomes that characteristic's name from the table, or the number. Otherwise a
 * map entry with a numeric key becomes "label=value": the label is resolved the same way, and the
 * value is rendered by VehicleMessages.describeValue.
 */
public final class EntryFormatter implements UnaryFunction {

    // 0 formats a characteristic id, any other value formats a map entry
    public final int variant;

    public final CarPlayConfig table;

    public EntryFormatter(CarPlayConfig table, int variant) {
        this.variant = variant;
        this.table = table;
    }

    @Override
    public final Object invoke(Object input) {
        int variant = this.variant;
        CarPlayConfig table = this.table;
        if (variant != 0) {
            Map.Entry entry = (Map.Entry) input;
            long key = ((Number) entry.getKey()).longValue();
            Object value = entry.getValue();
            Characteristic characteristic = table.find(key);
            Object label;
            if (characteristic == null || (label = characteristic.name) == null) {
                label = key;
            }

            // The value read from CarPlayConfig.allSections is not used afterwards.
            List registry = CarPlayConfig.allSections;
            String text = VehicleMessages.describeValue(value);
            // For example, key 5 with no named characteristic gives "5=" followed by the described
            // value.
            return label + "=" + text;
        } else {
            long id = (Long) input;
            Characteristic characteristic = table.find(id);
            if (characteristic != null && characteristic.name != null) {
                return characteristic.name;
            }
            return String.valueOf(id);
        }
    }
}
