package unnamed;

public final class m23 {
}
