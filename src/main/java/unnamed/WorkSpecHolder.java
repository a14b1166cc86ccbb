package unnamed;

/**
 * A piece of work being run, with its spec.
 */
public final class WorkSpecHolder {
    public final WorkRecord workSpec;

    public WorkSpecHolder(WorkRecord workSpec) {
        this.workSpec = workSpec;
    }
}
