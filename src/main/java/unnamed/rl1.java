package unnamed;

public final class rl1 {
}
