package unnamed;

import android.graphics.Typeface;

/**
 * Told when loading the emoji font ends: with the loaded font, or with the failure.
 */
public abstract class y6 {
    public abstract void onLoaded(Typeface typeface);

    public abstract void K(Throwable throwable);
}
