package unnamed;

public final class SlotState {
    public boolean forceRecompose;
}
