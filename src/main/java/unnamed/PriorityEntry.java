/*
 * Orders entries by timestamp alone, ascending, starting from TimeValues.UNSET; the item list
 * takes no part in comparison.
 */
package unnamed;

import java.util.ArrayList;

public final class PriorityEntry implements Comparable {
    public long timestamp = TimeValues.UNSET;
    public final ArrayList items = new ArrayList();

    @Override
    public final int compareTo(Object obj) {
        PriorityEntry priorityEntry = (PriorityEntry) obj;
        return Long.compare(this.timestamp, priorityEntry.timestamp);
    }
}
