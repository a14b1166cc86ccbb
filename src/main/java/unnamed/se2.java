package unnamed;

public final class se2 {
}
