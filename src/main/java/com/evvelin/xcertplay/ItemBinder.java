/*
 * Adapts a two-argument callback to SettingsActivity.bindSliderValue, adding the lists, formatter
 * and owner captured at construction.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ProgressState;
import unnamed.UnaryFunction;
import unnamed.BinaryFunction;

public final class ItemBinder implements BinaryFunction {
    public final ProgressState index;
    public final List labels;
    public final UnaryFunction formatter;
    public final List options;
    public final SettingsActivity owner;
    public final List values;

    public ItemBinder(ProgressState index, List labels, UnaryFunction formatter, List options, SettingsActivity owner, List values) {
        this.index = index;
        this.labels = labels;
        this.formatter = formatter;
        this.options = options;
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final Object invoke(Object value, Object fraction) {
        int position = (Integer) value;
        float amount = (Float) fraction;
        // The selected index is read from index.progress at call time, so each call uses the
        // current progress. It must be a valid index into labels, and the label at that index is
        // passed on with the position and the amount.
        int selected = index.progress;
        String label = (String) labels.get(selected);

        return SettingsActivity.bindSliderValue(
                formatter, options, owner, values, selected, label, position, amount
        );
    }
}
