package unnamed;

/**
 * One pointer's change in a pointer event: its position (x and y as float bits, x in the high 32
 * bits) and whether a gesture took it.
 */
public final class PointerChange {
    public final long position;
    public boolean consumed;

    public PointerChange(long position) {
        this.position = position;
    }

    public final void consume() {
        this.consumed = true;
    }
}
