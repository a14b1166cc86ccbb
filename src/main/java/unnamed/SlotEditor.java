package unnamed;

public final class SlotEditor {
}
