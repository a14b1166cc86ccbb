package unnamed;

public final class te1 {
}
