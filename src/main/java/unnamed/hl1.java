package unnamed;

public final class hl1 {
}
