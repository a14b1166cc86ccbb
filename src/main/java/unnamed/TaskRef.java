package unnamed;

public final class TaskRef {
}
