package unnamed;

public final class TextFieldState {
}
