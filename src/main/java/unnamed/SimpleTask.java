package unnamed;

public final class SimpleTask {
}
