package unnamed;

public interface Capability {
}
