package unnamed;

/**
 * Reads a slot table group by group. Bit 0x40000000 of a group's flags marks a node group, whose
 * first slot is the node.
 */
public final class SlotCursor {
    public final SlotStore store;
    public int[] groups;
    public int groupCount;
    public int slotCount;
    public int currentGroup;
    public int currentEnd;
    public int parent = -1;

    public SlotCursor() {
        this(new SlotStore());
    }

    public SlotCursor(SlotStore store) {
        this.store = store;
        this.groups = store.groups;
        this.groupCount = store.groupCount;
        this.slotCount = store.slotCount;
        this.currentEnd = store.groupCount;
    }

    public final boolean isNode(int group) {
        return (this.groups[group * 5 + 1] & 0x40000000) != 0;
    }

    public final Object node(int group) {
        return isNode(group) ? this.store.slots[this.groups[group * 5 + 4]] : null;
    }

    public final Object slotAt(int group, int index) {
        return this.store.slots[this.groups[group * 5 + 4] + index];
    }

    public final int groupKey() {
        return this.currentGroup < this.currentEnd ? this.groups[this.currentGroup * 5] : 0;
    }

    public final Object groupAux() {
        return null;
    }

    public final Object objectKeyAt(int group, int[] groups) {
        return null;
    }

    public final void skipGroup() {
        this.currentGroup += Math.max(1, this.groups[this.currentGroup * 5 + 3]);
    }

    public final void close() {
    }
}
