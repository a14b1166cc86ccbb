package unnamed;

public final class PaintSource {
}
