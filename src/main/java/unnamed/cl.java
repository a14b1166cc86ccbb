package unnamed;

/** A refresh the settings screen runs in place of its default one. */
public interface cl {
    void b();
}
