package unnamed;

/**
 * A pointer event seen by a gesture block: position (a), whether the pointer is down (c) and
 * the gesture (d).
 */
public final class ns {
    public final long a;
    public final boolean c;
    public final ls d;

    public ns(long position, boolean down, ls type) {
        this.a = position;
        this.c = down;
        this.d = type;
    }
}
