package unnamed;

/**
 * A group of the slot table and, when the value is in one of its slots, that slot.
 */
public final class GroupPosition {
    public final int group;
    public final Integer slot;

    public GroupPosition(int group, Integer slot) {
        this.group = group;
        this.slot = slot;
    }
}
