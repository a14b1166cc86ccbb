package unnamed;

/**
 * Holds whether an element is active, as observable state.
 */
public final class ActiveState {
    public final MutableState active;

    public ActiveState(MutableState active) {
        this.active = active;
    }
}
