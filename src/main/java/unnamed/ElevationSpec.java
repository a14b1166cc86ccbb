package unnamed;

public final class ElevationSpec {
}
