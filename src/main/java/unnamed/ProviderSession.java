package unnamed;

/** What a DeviceFilter made as a Provider gives out. */
public interface ProviderSession {
}
