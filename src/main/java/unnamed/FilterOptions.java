package unnamed;

/** Options a decoder list is filtered with; flag 1024 drops the decoders for one mime type. */
public final class FilterOptions {
    public final int flags;

    public FilterOptions(int flags) {
        this.flags = flags;
    }
}
