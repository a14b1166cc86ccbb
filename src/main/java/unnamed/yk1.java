package unnamed;

public final class yk1 {
}
