/*
 * Checks each captured frame bitmap for real picture content and, once content is there, marks the
 * session active and reports how long after the first frame that took. A bitmap is acted on only
 * while the host's retryCount3 still equals the generation captured at construction and the host's
 * airPlayConnection is still the same session; otherwise it is stale and dropped without
 * rescheduling. A null, empty or too-dark bitmap posts retryTask on the host's main handler after
 * 250 ms, so checks repeat until enough bright pixels appear or the generation or session changes.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

import java.util.Locale;

import unnamed.Unit;
import unnamed.UnaryFunction;

public final class FirstFrameChecker implements UnaryFunction {
    public final int generation;
    public final CarPlayHostActivity host;
    public final AirPlaySession2 session;
    /**
     * elapsedRealtime timestamp of the first frame; the reported delay is measured from it.
     */
    public final long firstFrameTimeMs;
    public final ThumbnailCapture retryTask;

    public FirstFrameChecker(int generation, CarPlayHostActivity host, AirPlaySession2 session, long firstFrameTimeMs, ThumbnailCapture retryTask) {
        this.generation = generation;
        this.host = host;
        this.session = session;
        this.firstFrameTimeMs = firstFrameTimeMs;
        this.retryTask = retryTask;
    }

    @Override
    public final Object invoke(final Object o) {
        final Bitmap bitmap = (Bitmap) o;
        // access host properties
        int retry = host.retryCount3;
        if (generation == retry) {
            if (host.airPlayConnection == session) {
                if (bitmap != null) {
                    final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    final int pixelCount = pixels.length;
                    boolean flag = false;
                    if (pixelCount != 0) {
                        // at least 0.5% of the pixels must have a channel of 40 or more
                        final int n = Math.max(1, (int)Math.ceil(pixelCount * 0.005));
                        int i = 0;
                        int nonBlack = 0;
                        while (i < pixelCount) {
                            final int pixel = pixels[i];
                            // Takes the largest of the red, green and blue bytes and ignores
                            // alpha; e.g. 0xFF203050 gives max 0x50 = 80, which counts as bright.
                            final int max = Math.max((pixel >> 16) & 0xFF, Math.max((pixel >> 8) & 0xFF, pixel & 0xFF));
                            ++i;
                            countPixel: {
                                if (max < 40) {
                                    // A dark pixel leaves only the labelled block; the unlabelled
                                    // break below exits the whole loop once n is reached, so a
                                    // bright frame stops the scan early.
                                    break countPixel;
                                }
                                if (++nonBlack >= n) {
                                    break;
                                }
                            }
                        }
                        if (nonBlack >= n) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        host.activeSession = session;
                        // e.g. 1,234 ms elapsed prints as 1.2 s; Locale.US keeps the decimal
                        // separator a dot.
                        final long elapsed = SystemClock.elapsedRealtime() - firstFrameTimeMs;
                        final double seconds = elapsed / 1000.0;
                        final String statusText = String.format(Locale.US, "Picture on screen %.1f s after the first frame", seconds);
                        host.showStatus(statusText);
                        // confirm the picture
                        session.confirmPicture();
                        // update overlay UI
                        host.refreshPlaybackUi();
                        return Unit.INSTANCE;
                    }
                }
                // not enough bright pixels yet, retry in 250ms
                host.mainHandler.postDelayed(retryTask, 250L);
            }
        }
        return Unit.INSTANCE;
    }
}
