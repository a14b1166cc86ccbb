package unnamed;

/**
 * A font resolved once and for all.
 */
public final class ImmutableTypefaceResult implements TypefaceResult {
    public final Object value;

    public ImmutableTypefaceResult(Object value) {
        this.value = value;
    }

    @Override
    public final Object current() {
        return this.value;
    }
}
