package unnamed;

/** A state source with changes it has not applied yet while it is active; apply applies them. */
public interface ActiveSource {
    boolean isActive();

    void apply();
}
