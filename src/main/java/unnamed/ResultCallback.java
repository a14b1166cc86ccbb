package unnamed;

/** Receives the result of an activity launched for a result. */
public interface ResultCallback {
    void onResult(Object result);
}
