package unnamed;

import java.util.UUID;

/**
 * Kind 7 cancels the work with the given id, inside the work database's transaction: an
 * unfinished spec is stored as cancelled and taken off the scheduler.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final WorkScheduler scheduler;
    public final UUID id;

    public SwitchRunnable(int kind, WorkScheduler scheduler, UUID id) {
        this.kind = kind;
        this.scheduler = scheduler;
        this.id = id;
    }

    @Override
    public final void run() {
        String workSpecId = this.id.toString();
        WorkDao dao = this.scheduler.database.w();
        wc3 state = dao.b(workSpecId);
        if (state != null && !state.isFinished()) {
            dao.h(wc3.CANCELLED, workSpecId);
        }
        this.scheduler.cancel(workSpecId);
    }
}
