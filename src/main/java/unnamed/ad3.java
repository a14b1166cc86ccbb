package unnamed;

/**
 * A name of a work spec.
 */
public final class ad3 {
    public final String name;
    public final String workSpecId;

    public ad3(String name, String workSpecId) {
        this.name = name;
        this.workSpecId = workSpecId;
    }
}
