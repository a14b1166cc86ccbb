package unnamed;

/**
 * Holder shared by several media roles: format holds the latest track format, timestamps a seek
 * table, and first and second the two objects it was built around (such as a capture session and
 * its view). The int and boolean arguments are not used.
 */
public final class TrackHolder {
    public Object format;
    public Object timestamps;
    public final Object first;
    public final Object second;

    public TrackHolder(int kind, boolean flag) {
        this.first = null;
        this.second = null;
    }

    public TrackHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** The object this holder was built around. */
    public Object create() {
        return first;
    }
}
