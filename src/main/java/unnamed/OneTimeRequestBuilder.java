package unnamed;

/**
 * Builds a request that runs its worker once, retrying as its backoff says.
 */
public final class OneTimeRequestBuilder extends WorkRequestBuilder {
    public OneTimeRequestBuilder(Class workerClass) {
        super(workerClass);
    }

    @Override
    public final Object build() {
        return new OneTimeRequest(id, workSpec);
    }
}
