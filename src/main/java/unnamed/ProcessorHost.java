package unnamed;

/** A media source's event target: owner is the dispatcher whose listener receives load events. */
public final class ProcessorHost {
    public final Dispatcher owner;

    public ProcessorHost(Dispatcher owner) {
        this.owner = owner;
    }
}
