package unnamed;

import java.util.ArrayList;

/**
 * A deferred step picked by kind. Kind 25 tells the processor's listeners that the work with
 * the given id finished without needing a reschedule.
 */
public final class c7 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public c7(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        m32 processor = (m32) a;
        ArrayList<wi0> listeners;
        synchronized (processor.k) {
            listeners = new ArrayList<>(processor.j);
        }
        for (wi0 listener : listeners) {
            listener.d((WorkId) b, false);
        }
    }
}
