package unnamed;

/** The log tag of the worker that runs a delegate while its constraints hold. */
public final class WorkerTags {
    public static final String TAG = "WM-ConstraintTrkngWrkr";
}
