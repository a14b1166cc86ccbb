package unnamed;

public final class TextCursor {
}
