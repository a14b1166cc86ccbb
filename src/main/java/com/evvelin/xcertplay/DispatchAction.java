/*
 * Two-argument callback whose kind picks what to render. Kinds 0 and 1 both call
 * UiHelper.renderIndicator, and any other kind renders an item through ItemViews. Each branch
 * casts first and second to that branch's types and passes param1 as the Composer with the
 * captured time. The second argument is never read, and every branch returns Unit.INSTANCE.
 */
package com.evvelin.xcertplay;

import unnamed.BinaryFunction;
import unnamed.Composer;
import unnamed.ItemModel;
import unnamed.ItemStyle;
import unnamed.ItemViews;
import unnamed.ChangedFlags;
import unnamed.Unit;

public final class DispatchAction implements BinaryFunction {

    public final Object first;
    public final Object second;
    public final long time;
    /**
     * A mismatch between kind and the runtime types of first and second surfaces as a
     * ClassCastException inside invoke.
     */
    public final int kind;

    public DispatchAction(Object first, Object second, long time, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.time = time;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        switch (kind) {
            case 0: {
                UiHelper helper = (UiHelper) this.first;
                UiStateHolder state = (UiStateHolder) this.second;
                Composer composer = (Composer) param1;
                int changed = ChangedFlags.update(385);
                helper.renderIndicator(state, time, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                UiHelper helper = (UiHelper) this.first;
                UiStateHolder state = (UiStateHolder) this.second;
                Composer composer = (Composer) param1;
                int changed = ChangedFlags.update(385);
                helper.renderIndicator(state, time, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                ItemModel model = (ItemModel) this.first;
                ItemStyle style = (ItemStyle) this.second;
                Composer composer = (Composer) param1;
                int changed = ChangedFlags.update(1);
                ItemViews.render(model, style, time, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
