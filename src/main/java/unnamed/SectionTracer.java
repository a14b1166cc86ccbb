package unnamed;

public final class SectionTracer {
}
