package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font from a font provider on executor s and reports the font or the failure
 * to the callback; q guards the executor and the callback.
 */
public final class cp0 extends ch0 {
    public final Object q = new Object();
    public final Context context;
    public final FontRequest request;
    public fh0 r;
    public Executor s;
    public Typeface typeface;

    public cp0(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public final void b(fh0 callback) {
        Executor executor;
        synchronized (q) {
            r = callback;
            executor = s;
        }
        if (executor == null) {
            return;
        }
        executor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, new CancellationSignal(), request);
                if (result.getStatusCode() == FontsContract.FontFamilyResult.STATUS_OK && result.getFonts().length > 0) {
                    typeface = FontsContract.buildTypeface(context, new CancellationSignal(), result.getFonts());
                }
                if (typeface == null) {
                    throw new RuntimeException("Emoji font not loaded (status " + result.getStatusCode() + ")");
                }
                callback.onLoaded(typeface);
            } catch (Exception e) {
                typeface = null;
                callback.K(e);
            }
        });
    }
}
