package unnamed;

public final class DrawBlock {
}
