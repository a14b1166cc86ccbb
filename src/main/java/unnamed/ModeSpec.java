package unnamed;

/** A view mode setting; kind 2 is the default mode views start in. */
public final class ModeSpec {
    public final int kind;

    public ModeSpec(int kind) {
        this.kind = kind;
    }
}
