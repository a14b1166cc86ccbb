package unnamed;

public interface FocusChangeListener {
    void onFocusChanged(FocusState state);
}
