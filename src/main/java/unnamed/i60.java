package unnamed;

/** An audio sink: j is the holder of its current audio track, n its listener. */
public final class i60 {
    public e60 j;
    public go1 n;
}
