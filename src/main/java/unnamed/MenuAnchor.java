package unnamed;

public final class MenuAnchor {
}
