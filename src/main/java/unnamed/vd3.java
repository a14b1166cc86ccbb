package unnamed;

/**
 * How a worker run ended: sd3 finished with a result, rd3 failed to start, td3 interrupted with
 * a stop reason, ud3 to be retried or not.
 */
public abstract class vd3 {
}
