package unnamed;

import java.util.Set;

/**
 * Told the new selection of a SelectionGridView; hands it on to onChange when there is one.
 */
public final class SelectionCallback {
    public final UnaryFunction onChange;

    public SelectionCallback() {
        this(null);
    }

    public SelectionCallback(UnaryFunction onChange) {
        this.onChange = onChange;
    }

    public final void onSelectionChanged(Set selection) {
        if (this.onChange != null) {
            this.onChange.invoke(selection);
        }
    }
}
