/*
 * Holds six float cells and six observable states that start false, true or null. Alias fields
 * give the track drawing other names for the same FloatState objects, so a write through one name
 * is seen through the other.
 */
package com.evvelin.xcertplay;

import unnamed.FloatState;
import unnamed.MutableState;

public final class UiStateHolder {

    public final FloatState alphaValue = new FloatState(0.0F);

    public final FloatState scaleValue = new FloatState(0.0F);

    public final FloatState rotationValue = new FloatState(0.0F);

    public final FloatState offsetValue = new FloatState(0.0F);

    public final FloatState widthValue = new FloatState(0.0F);

    public final FloatState heightValue = new FloatState(0.0F);

    /** The names the track drawing uses for the cells above. */
    public final FloatState trackOffset = alphaValue;
    public final FloatState contentOffset = scaleValue;
    public final FloatState trackLength = rotationValue;
    public final FloatState contentLength = offsetValue;
    public final FloatState fraction = widthValue;
    /**
     * fraction and progressValue both refer to the widthValue object.
     */
    public final FloatState progressValue = widthValue;

    public final MutableState enabled;

    public final MutableState visible;

    public final MutableState pressed;

    public final MutableState selectedOne;

    public final MutableState selectedTwo;

    public final MutableState selectedThree;

    /**
     * Field initializers, including the aliases, run before this body. Only visible starts true,
     * the three selections start null, and the rest start false.
     */
    public UiStateHolder() {
        Boolean off = Boolean.FALSE;
        enabled = MutableState.mutableStateOf(off);
        visible = MutableState.mutableStateOf(Boolean.TRUE);
        pressed = MutableState.mutableStateOf(off);
        selectedOne = MutableState.mutableStateOf(null);
        selectedTwo = MutableState.mutableStateOf(null);
        selectedThree = MutableState.mutableStateOf(null);
    }
}
