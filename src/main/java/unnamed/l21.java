package unnamed;

public final class l21 {
}
