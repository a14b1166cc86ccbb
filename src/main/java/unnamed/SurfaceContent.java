package unnamed;

public final class SurfaceContent {
}
