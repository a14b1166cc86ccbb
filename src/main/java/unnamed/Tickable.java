package unnamed;

/** Advanced once per period. */
public interface Tickable {
    void tick();
}
