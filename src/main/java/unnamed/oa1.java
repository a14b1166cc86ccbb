package unnamed;

/** Takes one value. */
public interface oa1 {
    void a(Object value);
}
