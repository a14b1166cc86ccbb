package unnamed;

public final class LampLease {
}
