package unnamed;

/** Told when a renderer's capabilities change. */
public interface RendererCallbacks {
}
