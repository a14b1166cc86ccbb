package com.evvelin.xcertplay;

import java.util.ArrayList;

import unnamed.UnaryFunction;
import unnamed.PackedRect;
import unnamed.PaintUtils;
import unnamed.ColorValue;
import unnamed.Unit;

/**
 * kind selects the mapping. Kinds 1 and 2 pack alphaValue and scaleValue into a PackedRect. Kind 0
 * stores one Integer through PaintUtils.color. Any other kind converts an int array.
 */
public final class StateUpdater implements UnaryFunction {
    public final int kind;
    public final UiStateHolder target;

    public StateUpdater(UiStateHolder uistateholder, int i) {
        kind = i;
        target = uistateholder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
        case 1: {
            int x = (int) target.alphaValue.getFloatValue();
            // x in the high 32 bits, y in the low 32 bits.
            long packed = (int) target.scaleValue.getFloatValue() & 0xffffffffL | (long) x << 32;
            return new PackedRect(packed);
        }

        case 2: {
            int x = (int) target.alphaValue.getFloatValue();
            long packed = (int) target.scaleValue.getFloatValue() & 0xffffffffL | (long) x << 32;
            return new PackedRect(packed);
        }

        case 0: {
            long l = PaintUtils.color((Integer) obj);
            target.selectedOne.setValue(new ColorValue(l));
            return Unit.INSTANCE;
        }

        default: {
            int[] values = (int[]) obj;
            ArrayList list = new ArrayList<>(values.length);
            for (int value : values) {
                long l = PaintUtils.color(value);
                list.add(new ColorValue(l));
            }
            target.selectedThree.setValue(list);
            return Unit.INSTANCE;
        }
        }
    }
}
