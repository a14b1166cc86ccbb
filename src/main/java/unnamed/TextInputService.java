package unnamed;

public final class TextInputService {
}
