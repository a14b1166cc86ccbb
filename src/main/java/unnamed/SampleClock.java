package unnamed;

/** The configuration a renderer was enabled with. */
public interface SampleClock {
}
