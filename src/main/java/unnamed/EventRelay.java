package unnamed;

/** Passes DRM session events on to their listeners. */
public interface EventRelay {
}
