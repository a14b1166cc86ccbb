package unnamed;

/**
 * A press at a position (x and y as float bits, x in the high 32 bits).
 */
public final class PressEvent {
    public final long position;
    public boolean cancelled;

    public PressEvent(long position) {
        this.position = position;
    }
}
