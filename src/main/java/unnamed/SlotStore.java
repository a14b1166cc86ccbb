package unnamed;

/**
 * A slot table: five ints per group (key, flags, parent, size, data start) and the slot values.
 */
public final class SlotStore {
    public int[] groups = new int[0];
    public Object[] slots = new Object[0];
    public int groupCount;
    public int slotCount;

    public final SlotCursor openCursor() {
        return new SlotCursor(this);
    }
}
