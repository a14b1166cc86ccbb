package unnamed;

import android.view.Choreographer;

/**
 * A request for vsync callbacks, registered again after each one.
 */
public abstract class VsyncRequest implements Choreographer.VsyncCallback {
    public final Choreographer choreographer;

    public VsyncRequest(Choreographer choreographer) {
        this.choreographer = choreographer;
    }
}
