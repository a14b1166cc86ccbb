package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Hidden view in the decor view that applies edge to edge again when the configuration (such as
 * night mode) changes.
 */
public final class EdgeToEdgeListenerView extends View {
    public final Runnable applier;

    public EdgeToEdgeListenerView(Runnable applier, Context context) {
        super(context);
        this.applier = applier;
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applier.run();
    }
}
