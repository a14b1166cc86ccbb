package unnamed;

public final class iv1 {
}
