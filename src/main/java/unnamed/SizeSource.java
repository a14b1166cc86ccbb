package unnamed;

public final class SizeSource {
    public final Object supplier;

    public SizeSource(Object supplier) {
        this.supplier = supplier;
    }
}
