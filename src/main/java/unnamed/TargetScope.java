package unnamed;

public final class TargetScope {
}
