/*
 * Hosts an ActionMode session over a view. The constructor builds a session gate, and a menu
 * holder and two callbacks tagged 1 and 2, each wired back to this controller. startSession runs a
 * session starter for the given layout source through the gate inside a scoped coroutine. The
 * current action mode, dispatch callback and pending dismiss runnable are mutable public state
 * that other code sets and clears.
 */
package unnamed;

import android.view.ActionMode;
import android.view.View;

public final class ActionModeController implements SessionHost {
    public ActionMode actionMode;
    public DispatchTask callback;
    public Runnable pendingDismiss;
    public final View view;
    public final UnaryFunction hostPolicy;
    public final Task hostOptions;
    public final SessionGate gate;
    public final MenuHolder menuHolder;
    public final ControllerCallback startAction;
    public final ControllerCallback stopAction;

    public ActionModeController(View view, UnaryFunction unaryFunction, Task task) {
        this.view = view;
        this.hostPolicy = unaryFunction;
        this.hostOptions = task;
        this.gate = new SessionGate();
        this.menuHolder = new MenuHolder(new ControllerCallback(this, 0));
        this.startAction = new ControllerCallback(this, 1);
        this.stopAction = new ControllerCallback(this, 2);
    }

    @Override
    public final Object startSession(LayoutSource layoutSource, SuspendContinuation continuation) {
        SessionStarter sessionStarter = new SessionStarter(this, layoutSource, (SuspendContinuation) null, 0);
        SessionGate sessionGate = this.gate;
        sessionGate.getClass();
        Object m = ScopeRunner.runScoped(new WorkerRunner(sessionGate, sessionStarter, (SuspendContinuation) null, 2), continuation);
        // The suspended marker is passed through so the caller suspends; any finished result is
        // replaced by Unit.
        return m == CoroutineState.COROUTINE_SUSPENDED ? m : Unit.INSTANCE;
    }
}
