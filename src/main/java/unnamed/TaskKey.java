package unnamed;

public interface TaskKey {
}
