package com.evvelin.xcertplay;

import unnamed.FloatCell;
import unnamed.LazyValue;
import unnamed.StateFactory;

public final class UiStateHolder {

    /**
     * All six cells start at 0.
     */
    public final FloatCell alphaValue = new FloatCell(0.0F);

    public final FloatCell scaleValue = new FloatCell(0.0F);

    public final FloatCell rotationValue = new FloatCell(0.0F);

    public final FloatCell offsetValue = new FloatCell(0.0F);

    public final FloatCell widthValue = new FloatCell(0.0F);

    public final FloatCell heightValue = new FloatCell(0.0F);

    public final LazyValue enabled;

    public final LazyValue visible;

    public final LazyValue pressed;

    public final LazyValue selectedOne;

    public final LazyValue selectedTwo;

    public final LazyValue selectedThree;

    /**
     * Enabled and pressed start false, visible starts true and the three selections start null.
     */
    public UiStateHolder() {
        Boolean off = Boolean.FALSE;
        enabled = StateFactory.stateOf(off);
        visible = StateFactory.stateOf(Boolean.TRUE);
        pressed = StateFactory.stateOf(off);
        selectedOne = StateFactory.stateOf(null);
        selectedTwo = StateFactory.stateOf(null);
        selectedThree = StateFactory.stateOf(null);
    }
}
