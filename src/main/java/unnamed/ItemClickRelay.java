package unnamed;

import android.view.View;

import com.evvelin.xcertplay.SelectionGridView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Kind 1 is a swatch click in a selection grid. In single mode the swatch becomes the only
 * selection; otherwise it is toggled, but the last selected swatch stays selected. The grid shows
 * the new selection and its listener is told.
 */
public final class ItemClickRelay implements View.OnClickListener {
    public final SelectionGridView grid;
    public final int key;
    public final int kind;

    public ItemClickRelay(SelectionGridView grid, int key, int kind) {
        this.grid = grid;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SelectionGridView grid = this.grid;
        Set<Integer> selection = new LinkedHashSet<>(grid.getSelection());
        if (grid.getSingle()) {
            selection.clear();
            selection.add(this.key);
        } else if (!selection.remove(this.key)) {
            selection.add(this.key);
        } else if (selection.isEmpty()) {
            selection.add(this.key);
        }
        grid.setSelection(selection);
        grid.changeListener.onSelectionChanged(selection);
    }
}
