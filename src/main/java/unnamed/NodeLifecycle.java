package unnamed;

public interface NodeLifecycle {
}
