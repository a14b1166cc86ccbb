package unnamed;

/**
 * The id of a work record together with its generation.
 */
public final class WorkSpecMapper {
    public static WorkId generationalId(WorkRecord record) {
        return new WorkId(record.id, record.generation);
    }
}
