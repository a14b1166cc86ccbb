package unnamed;

public final class PaintConfig {
}
