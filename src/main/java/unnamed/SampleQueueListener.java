package unnamed;

/** Told about samples written to a wrapped track output. */
public interface SampleQueueListener {
}
