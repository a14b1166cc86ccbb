package unnamed;

public final class jo0 {
}
