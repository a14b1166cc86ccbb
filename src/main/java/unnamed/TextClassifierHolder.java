package unnamed;

public final class TextClassifierHolder {
}
