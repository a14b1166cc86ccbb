package unnamed;

/**
 * A transition: what ends it (d), its current value (e), its velocity (f) and whether it runs (i).
 */
public final class mb {
    public final Task d;
    public final MutableState e = MutableState.mutableStateOf(null);
    public Object f;
    public final MutableState i = MutableState.mutableStateOf(Boolean.FALSE);

    public mb(Task onEnd) {
        this.d = onEnd;
    }
}
