package unnamed;

/**
 * Builds a request that runs its worker again every spec interval.
 */
public final class sw1 extends WorkRequestBuilder {
    public sw1(Class workerClass) {
        super(workerClass);
    }

    @Override
    public final Object build() {
        return new tw1(id, workSpec);
    }
}
