package com.evvelin.xcertplay;

import java.util.List;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Picks a choice of a segmented row by its label, as a click on that segment would; used when a
 * settings search result names the choice.
 */
public final class ChoiceRowSelector implements UnaryFunction {
    public final List labels;
    public final SegmentedControl row;
    public final int kind;

    public ChoiceRowSelector(List labels, SegmentedControl row, int kind) {
        this.labels = labels;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object label) {
        int index = this.labels.indexOf(label);
        if (index >= 0 && index < this.row.getSegments().size()) {
            this.row.getSegments().get(index).performClick();
        }
        return Unit.INSTANCE;
    }
}
