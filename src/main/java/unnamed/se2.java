package unnamed;

/**
 * The scroll scope a scroll animation runs in (its scrolling logic, a).
 */
public final class se2 {
    public final ue2 a;

    public se2(ue2 logic) {
        this.a = logic;
    }
}
