package unnamed;

public final class EditSession {
}
