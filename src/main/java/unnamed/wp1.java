package unnamed;

public final class wp1 {
}
