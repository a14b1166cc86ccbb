package unnamed;

import android.media.Spatializer;

/** Runs the given action whenever the spatializer is enabled, disabled or becomes (un)available. */
public final class ListenerAdapter implements Spatializer.OnSpatializerStateChangedListener {
    public final Runnable action;

    public ListenerAdapter(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        this.action.run();
    }

    @Override
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        this.action.run();
    }
}
