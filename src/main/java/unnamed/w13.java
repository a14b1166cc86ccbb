package unnamed;

/** Marks a dispatched task done. */
public interface w13 {
    void a();
}
