package unnamed;

/**
 * A request to start, and later stop, one generation of a piece of work.
 */
public final class Job {
    public final WorkId id;

    public Job(WorkId id) {
        this.id = id;
    }
}
