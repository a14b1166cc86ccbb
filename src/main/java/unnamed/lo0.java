package unnamed;

public final class lo0 {
}
