package unnamed;

public final class md3 {
}
