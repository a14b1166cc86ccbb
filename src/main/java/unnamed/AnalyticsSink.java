package unnamed;

/** A listener that player analytics events are applied to. */
public interface AnalyticsSink {
}
