package unnamed;

import android.view.View;

import com.coastplay.R;

/**
 * Finds the saved-state owner tagged on a view or its nearest tagged ancestor.
 */
public final class SavedStateLookup {
    public static Object findSavedStateRegistryOwner(View view) {
        Object current = view;
        while (current instanceof View) {
            Object owner = ((View) current).getTag(R.id.view_tree_saved_state_registry_owner);
            if (owner != null) {
                return owner;
            }
            current = ((View) current).getParent();
        }
        return null;
    }
}
