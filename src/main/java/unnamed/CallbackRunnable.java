package unnamed;

/** Kinds 8 and 9 run a scheduled effect (a sound effect, a backlight state change). */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ((Task) this.target).invoke();
        }
    }
}
