package unnamed;

import android.os.Looper;

/** Small helpers of the media code. */
public final class PlatformUtil {
    /** value kept within min..max. */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The calling thread's looper, or the main looper when it has none. */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
