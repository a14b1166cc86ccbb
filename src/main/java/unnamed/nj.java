package unnamed;

/**
 * A timestamp search result: type 0 found the position, -1 the target is before the data read,
 * -2 after it, -3 no timestamp was in range (d); the timestamp and byte position to narrow the
 * search to.
 */
public final class nj {
    public static final nj d = new nj(-3, TimeValues.UNSET, -1L);

    public final int type;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    public nj(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}
