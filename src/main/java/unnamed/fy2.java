package unnamed;

/**
 * Kind 0 is the click handler of a text menu item: it runs the item's action unless the item's
 * enabled check (when there is one) says no.
 */
public final class fy2 implements Task {
    public final Task action;
    public final Task enabled;
    public final int kind;

    public fy2(Task action, Task enabled, int kind) {
        this.action = action;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.enabled == null || (Boolean) this.enabled.invoke()) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
