package unnamed;

/** The end state of a background operation. */
public interface OperationOutcome {
}
