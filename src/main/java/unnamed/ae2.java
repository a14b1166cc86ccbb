package unnamed;

public final class ae2 {
}
