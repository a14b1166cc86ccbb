package unnamed;

/**
 * Small stateless functions. As a function of one argument: kind 21 describes a throwable as its
 * class and message, kind 22 gives a throwable's cause (null ends the chain), kind 23 writes a
 * byte as two hex digits. As a task, kind 25 makes the default panel theme.
 */
public final class IndexedLambda implements UnaryFunction, Task {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 21: {
                Throwable error = (Throwable) arg;
                return error.getClass().getSimpleName() + ": " + error.getMessage();
            }
            case 22:
                return ((Throwable) arg).getCause();
            default:
                return String.format("%02x", ((Byte) arg) & 255);
        }
    }

    @Override
    public final Object invoke() {
        return new Theme();
    }
}
