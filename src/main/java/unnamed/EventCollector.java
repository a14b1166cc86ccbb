package unnamed;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands player events to its listeners: each event is an Observer applied to every listener in
 * turn, stamped with the time it was raised. a and e are the names renderer code uses for adding
 * a listener and sending an event.
 */
public final class EventCollector {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public EventTimestamp newEventTime() {
        return new EventTimestamp(SystemClock.elapsedRealtime());
    }

    public void dispatch(EventTimestamp eventTime, int eventId, Object event) {
        send(eventId, event);
    }

    public void send(int eventId, Object event) {
        for (Object listener : listeners) {
            ((Observer) event).handle(listener);
        }
    }

    /** A load of the given period has started; listeners record its data type (event 1000). */
    public void dispatch(Integer windowIndex, TaskItem mediaPeriodId, LoadEventInfo loadEventInfo, ConnectionOptions mediaLoadData, int retryCount) {
        EventTimestamp eventTime = newEventTime();
        dispatch(eventTime, 1000, new ValueHolder(eventTime, mediaLoadData, 5));
    }

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void e(int eventId, Object event) {
        send(eventId, event);
    }
}
