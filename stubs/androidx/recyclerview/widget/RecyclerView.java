// Stands in for RecyclerView as the minified code calls it: the bound rows in adapter order, D(holder) a row's position, L(..) removes rows, u0 and r0.b record that items were removed.
package androidx.recyclerview.widget;

import java.util.ArrayList;

import unnamed.ItemAdapter;
import unnamed.SettingsViewHolder;

public class RecyclerView {
    public ItemAdapter adapter;
    public final ArrayList<SettingsViewHolder> rows = new ArrayList<>();
    /** Items were added or removed since the last layout. */
    public boolean u0;
    public final State r0 = new State();

    public static final class State {
        /** Removed items that were not shown, counted since the last layout. */
        public int b;
    }

    public final ItemAdapter getAdapter() {
        return adapter;
    }

    /** The adapter position of a bound row, or -1. */
    public final int D(SettingsViewHolder holder) {
        return rows.indexOf(holder);
    }

    /** Drops the rows of the removed range; the rows after it move up. */
    public final void L(int positionStart, int itemCount, boolean applyToPreLayout) {
        int end = Math.min(positionStart + itemCount, rows.size());
        if (positionStart < end) {
            rows.subList(positionStart, end).clear();
        }
    }
}
