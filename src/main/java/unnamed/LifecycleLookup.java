package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.coastplay.R;

/**
 * Finds the lifecycle owner tagged on a view or its nearest tagged ancestor.
 */
public final class LifecycleLookup {
    public static LifecycleSource findLifecycleOwner(View view) {
        Object current = view;
        while (current instanceof View) {
            Object owner = ((View) current).getTag(R.id.view_tree_lifecycle_owner);
            if (owner instanceof LifecycleSource) {
                return (LifecycleSource) owner;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return null;
    }
}
