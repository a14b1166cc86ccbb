package unnamed;

/**
 * Makes a media source factory over the data source factory. Kinds 0 to 2 construct the given
 * factory class (DASH, SmoothStreaming, HLS); kind 3 makes the progressive factory for plain
 * files.
 */
public final class MediaFactorySupplier implements FactorySupplier {
    public final Object source;
    public final TaskScope dataSourceFactory;
    public final int kind;

    public MediaFactorySupplier(Object source, TaskScope dataSourceFactory, int kind) {
        this.source = source;
        this.dataSourceFactory = dataSourceFactory;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        try {
            Class factoryClass = this.kind == 3
                    ? Class.forName("androidx.media3.exoplayer.source.ProgressiveMediaSource$Factory")
                    : (Class) this.source;
            return factoryClass.getConstructor(TaskScope.class).newInstance(this.dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
