package unnamed;

public final class DrawablePainterView {
}
