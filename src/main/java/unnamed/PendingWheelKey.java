package unnamed;

/** A steering-wheel key being learnt, with what to run once it is learnt or conflicts. */
public final class PendingWheelKey {
    public final Object key;
    public final Object onLearnt;
    public final Object onConflict;

    public PendingWheelKey(Object key, Object onLearnt, Object onConflict) {
        this.key = key;
        this.onLearnt = onLearnt;
        this.onConflict = onConflict;
    }
}
