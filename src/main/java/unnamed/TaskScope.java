package unnamed;

public final class TaskScope {
}
