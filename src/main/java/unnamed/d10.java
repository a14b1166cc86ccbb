package unnamed;

public final class d10 {
}
