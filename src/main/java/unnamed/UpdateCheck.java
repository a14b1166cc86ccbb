package unnamed;

public final class UpdateCheck {
}
