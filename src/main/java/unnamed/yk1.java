package unnamed;

/**
 * The values a snapshot observer recorded, by the state read (c).
 */
public final class yk1 {
    public final nl1 c = new nl1();
}
