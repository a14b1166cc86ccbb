package unnamed;

public final class SkippedSlot {
}
