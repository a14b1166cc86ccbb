package unnamed;

/**
 * What is kept for one view across a layout pass: flag 4 marks the pre-layout info, 8 the
 * post-layout info. Released records go back to the pool.
 */
public final class Record {
    public static final OpPool pool = new OpPool(20, 0);
    public int flags;
    public Completion preInfo;
    public Completion postInfo;

    public static Record obtain() {
        Record record = (Record) pool.acquire();
        return record == null ? new Record() : record;
    }
}
