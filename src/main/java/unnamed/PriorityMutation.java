package unnamed;

/**
 * A mutation that holds a SessionGate: its priority, and the job cancelled when a newer mutation
 * takes over.
 */
public final class PriorityMutation {
    public final MutationPriority priority;
    public final ChannelHandle job;

    public PriorityMutation(MutationPriority priority, ChannelHandle job) {
        this.priority = priority;
        this.job = job;
    }

    public PriorityMutation(ChannelHandle job) {
        this(MutationPriority.Default, job);
    }
}
