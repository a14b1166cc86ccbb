package unnamed;

import android.view.SurfaceView;

/** A small player shown in a surface view. */
public interface t02 {
    void a(SurfaceView view, Object stateDelegate);
}
