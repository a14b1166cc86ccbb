package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Applies adapter changes to the recycler view's records.
 */
public abstract class UpdateCallback {
    public final RecyclerView recyclerView;

    public UpdateCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract void offsetForAdd(int positionStart, int itemCount);

    public abstract void offsetForMove(int from, int to);

    public abstract void markUpdated(int positionStart, int itemCount);

    /** Called for each op as it is applied. */
    public abstract void onDispatch(UpdateOp op);
}
