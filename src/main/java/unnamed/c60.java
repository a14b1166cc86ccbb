package unnamed;

/**
 * Collects analytics events of a player (g) and sends them to its listeners (f): I(..) stamps an
 * event with where it belongs, M(..) sends it, v(..) records the audio track configuration.
 */
public final class c60 {
    public final hx d = new hx();
    public final EventCollector f = new EventCollector();
    public pz1 g;
    public as audioTrackConfig;

    public j5 I(ch1 mediaPeriodId) {
        return new j5(d.timeline, 0, mediaPeriodId);
    }

    public void M(j5 eventTime, int eventId, Object event) {
        f.send(eventId, event);
    }

    public void v(as config) {
        this.audioTrackConfig = config;
    }
}
