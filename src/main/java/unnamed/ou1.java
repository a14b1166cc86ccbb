package unnamed;

public final class ou1 {
}
