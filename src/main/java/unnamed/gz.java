package unnamed;

/**
 * A scroll animation's node: the scrolling logic (D) and whether deltas are reversed (E).
 */
public final class gz {
    public final ue2 D;
    public final boolean E;

    public gz(ue2 logic, boolean reverse) {
        this.D = logic;
        this.E = reverse;
    }
}
