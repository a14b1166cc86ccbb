package unnamed;

public final class CompositionRef {
    public final CompositionInfo info;

    public CompositionRef(CompositionInfo info) {
        this.info = info;
    }
}
