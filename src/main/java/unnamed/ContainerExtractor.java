package unnamed;

/** Reads one container format and reports its tracks to an ExtractorOutput. */
public interface ContainerExtractor {
}
