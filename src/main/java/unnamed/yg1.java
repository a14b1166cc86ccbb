package unnamed;

/** Feeds the media period queue into an analytics collector (c). */
public final class yg1 {
    public final c60 c;

    public yg1(c60 c) {
        this.c = c;
    }
}
