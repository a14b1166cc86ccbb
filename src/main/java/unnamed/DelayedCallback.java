package unnamed;

/**
 * Delayed task that hands its request to the dispatcher when it runs.
 */
public final class DelayedCallback extends DelayedTask {

    public final Runnable request;
    public final TaskDispatcher dispatcher;

    public DelayedCallback(Runnable request, long delay, TaskDispatcher dispatcher) {
        super(delay);
        this.request = request;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        // The request goes to the dispatcher only when the delay has elapsed.
        this.dispatcher.execute(this.request);
    }

    @Override
    public final String toString() {
        // Appends the dispatcher to the base task description.
        return new StringBuilder(super.toString()).append(this.dispatcher).toString();
    }
}
