package unnamed;

import java.util.ArrayList;

/** Time-stamped samples in the order they were added. */
public final class TimeSeries {
    public final ArrayList<Long> times = new ArrayList<>();
    public final ArrayList<Float> values = new ArrayList<>();

    public void add(long time, float value) {
        times.add(time);
        values.add(value);
    }
}
