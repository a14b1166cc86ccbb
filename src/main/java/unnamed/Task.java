package unnamed;

/**
 * A function of no arguments.
 */
public interface Task {
    Object invoke();

    // The same call under the names some callers use.
    default Object b() {
        return invoke();
    }

    default Object call() {
        return invoke();
    }

    default Object cancel() {
        return invoke();
    }

    default Object compute() {
        return invoke();
    }

    default Object execute() {
        return invoke();
    }

    default Object invokeSuspend() {
        return invoke();
    }

    default Object now() {
        return invoke();
    }

    default Object perform() {
        return invoke();
    }

    default Object read() {
        return invoke();
    }

    default Object reset() {
        return invoke();
    }
}
