package unnamed;

/** The host a track selection dialog applies its choice through. */
public interface Host {
}
