package unnamed;

public final class bd3 {
}
