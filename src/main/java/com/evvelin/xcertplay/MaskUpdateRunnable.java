/*
 * Carries corner-mask work for the host activity in three steps chosen by kind: kind 0 decodes
 * mask PNG bytes and posts a kind-2 step to the UI thread, kind 2 installs or discards the decoded
 * image, and kind 1 records mask bytes for a session and starts the mask thread. Each step that
 * changes host state first checks a generation counter, the connected session, the destroyed flag
 * and cornerRadiusDp equal to -1, so results from an old session or superseded request are
 * dropped. Each decoded bitmap is either handed to the mask view and cache or recycled.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;

import java.util.Objects;
import java.util.Set;

import unnamed.FailureResult;
import unnamed.Pair3;
import com.evvelin.xcertplay.airplay.AirPlaySession2;

public final class MaskUpdateRunnable implements Runnable {
    /**
     * 0 and 1 select the decode and record steps, any other value the apply step; payload holds
     * bytes for 0 and 1 and a PngImage or null otherwise.
     */
    public final int kind;
    public final CarPlayHostActivity host;
    public final Object payload;
    public final int generation;
    public final int width;
    public final AirPlaySession2 session;

    /**
     * Builds a kind-0 decode step.
     */
    public MaskUpdateRunnable(CarPlayHostActivity host, byte[] png, int generation, int width, AirPlaySession2 session) {
        this.kind = 0;
        this.host = host;
        this.payload = png;
        this.generation = generation;
        this.width = width;
        this.session = session;
    }

    public MaskUpdateRunnable(int generation, CarPlayHostActivity host, AirPlaySession2 session, Object payload, int width, int kind) {
        this.kind = kind;
        this.generation = generation;
        this.host = host;
        this.session = session;
        this.payload = payload;
        this.width = width;
    }

    @Override
    public final void run() {
        Object result;
        Object obj = this.payload;
        int i = this.width;
        AirPlaySession2 airPlaySession2 = this.session;
        CarPlayHostActivity host = this.host;
        int i2 = this.generation;
        switch (this.kind) {
            case 0:
                byte[] bArr = (byte[]) obj;
                Set set = CarPlayHostActivity.giveUpStates;
                try {
                    // A throwing decode becomes a FailureResult, which the next line turns into
                    // null, so the apply step treats it like a rejected mask.
                    result = ColorSchemes.decodeMask(i2, bArr);
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                PngImage window = (PngImage) (!(result instanceof FailureResult) ? result : null);
                // The two int slots are handed over swapped for the UI-thread step.
                host.runOnUiThread(new MaskUpdateRunnable(i, host, airPlaySession2, window, i2, 2));
                return;
            case 1:
                byte[] bArr2 = (byte[]) obj;
                // Dropped when the generation no longer matches retryCount3, the activity is
                // destroyed, or a fixed corner radius is set (cornerRadiusDp other than -1).
                if (i2 != host.retryCount3 || host.destroyed.get() || host.cornerRadiusDp != -1) {
                    return;
                }
                AirPlaySession2 airPlaySession22 = host.airPlayConnection;
                // The bytes are stored when no session is connected yet or this session is
                // connected; the mask thread starts only in the second case, and another connected
                // session leaves everything unchanged.
                if (airPlaySession22 == null || airPlaySession22 == airPlaySession2) {
                    host.displaySize = new Pair3(airPlaySession2, new Pair3(bArr2, Integer.valueOf(i)));
                    if (airPlaySession22 == airPlaySession2) {
                        host.startCornerMaskThread(airPlaySession2, bArr2, i);
                        return;
                    }
                    return;
                }
                return;
            default:
                PngImage window2 = (PngImage) obj;
                // Applies only while the generation matches retryCount, this session is still
                // connected, the activity lives, and no fixed radius is set.
                if (i2 == host.retryCount && host.airPlayConnection == airPlaySession2 && !host.destroyed.get() && host.cornerRadiusDp == -1) {
                    IphoneMaskView iphoneMaskView = host.cardView;
                    if (window2 != null) {
                        int i3 = window2.width;
                        if (iphoneMaskView != null) {
                            iphoneMaskView.setIphoneMask(window2);
                        }
                        PngImage windowMetrics = ScreenShapeHelper.cachedWindow;
                        // The view keeps the decoded image, while the shared cache gets its own
                        // immutable ARGB_8888 copy.
                        ScreenShapeHelper.cachedWindow = new PngImage(Objects.requireNonNull(window2.bitmap.copy(Bitmap.Config.ARGB_8888, false)), i3, window2.height);
                        ScreenShapeHelper.refreshAll();
                        // The previous cached bitmap is recycled only after the new copy is
                        // installed and refreshAll has run.
                        if (windowMetrics != null) {
                            windowMetrics.bitmap.recycle();
                        }
                        host.logMessage("iPhone corner mask applied: " + i3 + "px for width " + i);
                        return;
                    }
                    // A null image means the decode failed or was rejected; the view's mask is
                    // cleared and the local radius is used.
                    if (iphoneMaskView != null) {
                        iphoneMaskView.setIphoneMask(null);
                    }
                    host.logMessage("iPhone corner mask rejected; using local radius fallback");
                    return;
                }
                // A stale image is held by nothing else, so its bitmap is recycled here.
                if (window2 != null) {
                    window2.bitmap.recycle();
                    return;
                }
                return;
        }
    }
}
