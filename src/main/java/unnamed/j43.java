package unnamed;

/**
 * A waiter in an interruptible queue; c tells whether it still waits.
 */
public final class j43 {
    public boolean waiting = true;

    public final boolean c() {
        return waiting;
    }
}
