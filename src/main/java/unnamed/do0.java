package unnamed;

public final class do0 {
}
