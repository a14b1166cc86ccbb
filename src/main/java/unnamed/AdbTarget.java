package unnamed;

public final class AdbTarget {
}
