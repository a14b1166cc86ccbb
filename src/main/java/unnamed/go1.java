package unnamed;

/**
 * A holder bound to one object p: kind 4 is an animation handler's frame callback provider, the
 * other kinds hold the context of a font load, a playback log session id or a renderer.
 */
public final class go1 {
    public final int kind;
    public Object p;

    public go1(int kind, Object p) {
        this.kind = kind;
        this.p = p;
    }
}
