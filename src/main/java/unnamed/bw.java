package unnamed;

import android.view.View;

/**
 * The owners of a view tree: the view (a) and its lifecycle owner (d()).
 */
public final class bw {
    public final View a;
    public final LifecycleSource lifecycleOwner;

    public bw(View view, LifecycleSource lifecycleOwner) {
        this.a = view;
        this.lifecycleOwner = lifecycleOwner;
    }

    public final LifecycleSource d() {
        return this.lifecycleOwner;
    }
}
