package unnamed;

public final class TaskOptions {
}
