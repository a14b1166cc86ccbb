package unnamed;

public final class Orientation {
}
