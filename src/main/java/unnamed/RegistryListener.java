package unnamed;

public interface RegistryListener {
}
