package unnamed;

/**
 * One adapter change: cmd 1 add, 2 remove, 4 update, 8 move, over itemCount items from
 * positionStart (for a move, itemCount is the target position).
 */
public final class UpdateOp {
    public int cmd;
    public int positionStart;
    public int itemCount;

    @Override
    public final String toString() {
        return Integer.toHexString(System.identityHashCode(this)) + "[" + cmd + ",s:" + positionStart + "c:" + itemCount + "]";
    }
}
