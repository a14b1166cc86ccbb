package unnamed;

public final class Placement {
}
