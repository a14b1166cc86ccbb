package unnamed;

public final class ej {
}
