package unnamed;

import com.evvelin.xcertplay.SettingsActivity;

/** Kind 21 runs a step of a wheel key capture for its settings page, once the page starts it. */
public final class PostedAction implements Runnable {
    public final BooleanHolder scope;
    public final SettingsActivity page;
    public final Task step;
    public final int kind;

    public PostedAction(BooleanHolder scope, SettingsActivity page, Task step, int kind) {
        this.scope = scope;
        this.page = page;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.step.invoke();
    }
}
