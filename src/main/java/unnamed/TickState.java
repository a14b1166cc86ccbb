package unnamed;

/**
 * Observable state written on every tick, so readers recompose each time.
 */
public final class TickState {
    public final MutableState tick;

    public TickState(MutableState tick) {
        this.tick = tick;
    }
}
