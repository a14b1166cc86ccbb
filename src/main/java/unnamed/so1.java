package unnamed;

public final class so1 {
}
