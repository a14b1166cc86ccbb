package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/** The surface a texture view provides and the sinks that render into it. */
public final class SurfaceHolderState {
    public final CopyOnWriteArrayList sinks = new CopyOnWriteArrayList();
    public Surface surface;
    public SurfaceTexture surfaceTexture;
}
