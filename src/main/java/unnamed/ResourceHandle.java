package unnamed;

public interface ResourceHandle {
}
