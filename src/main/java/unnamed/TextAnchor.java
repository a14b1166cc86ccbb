package unnamed;

public final class TextAnchor {
}
