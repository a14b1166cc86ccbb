package unnamed;

/** The callback holder of one audio track of sink a. */
public final class e60 {
    public final i60 a;

    public e60(i60 a) {
        this.a = a;
    }
}
