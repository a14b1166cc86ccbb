package unnamed;

public final class ze1 {
}
