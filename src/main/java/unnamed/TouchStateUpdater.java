package unnamed;

import com.evvelin.xcertplay.TouchState;

/**
 * The press of a panel for its draw: the animated press amount, and for spring panels the touch
 * the animation follows.
 */
public final class TouchStateUpdater implements UnaryFunction {
    public final boolean springPress;
    public final TouchState touch;
    public final AnimatedValue animation;
    public final MutableState press;

    public TouchStateUpdater(boolean springPress, TouchState touch, AnimatedValue animation, MutableState press) {
        this.springPress = springPress;
        this.touch = touch;
        this.animation = animation;
        this.press = press;
    }

    /** Gives the press amount (0 released .. 1 pressed) of this moment. */
    @Override
    public final Object invoke(Object scope) {
        return this.press.getValue();
    }
}
