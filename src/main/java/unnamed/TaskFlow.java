package unnamed;

/** A flow of the values an executor-backed source produces. */
public interface TaskFlow {
}
