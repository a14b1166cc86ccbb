package unnamed;

public final class ix {
}
