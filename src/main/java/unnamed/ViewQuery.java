package unnamed;

import android.view.View;

/**
 * The parent's and children's edges along the layout axis.
 */
public interface ViewQuery {
    int parentStart();

    int parentEnd();

    View childAt(int index);

    int childStart(View child);

    int childEnd(View child);
}
