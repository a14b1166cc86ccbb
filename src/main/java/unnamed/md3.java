package unnamed;

/**
 * A tag of a work spec.
 */
public final class md3 {
    public final String tag;
    public final String workSpecId;

    public md3(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
