package unnamed;

public final class SlotContent {
}
