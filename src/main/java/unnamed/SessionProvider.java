package unnamed;

/** Opens the DRM sessions protected samples need. */
public interface SessionProvider {
}
