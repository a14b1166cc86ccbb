/*
 * Draws a rounded square tile filled with cover art or a note glyph, with title and artist laid
 * over it; the tile's size and position come from the cluster_music_size, _x and _y preferences.
 * refresh decides whether the tile is visible and posts hideRunnable ahead of hideAt. onDraw turns
 * three elapsed-realtime stamps into 0–1 progress values: the art cross-fade, the info cross-fade
 * and the end fade. It keeps requesting animation frames until these values settle. shownNow,
 * previousArt and previousTrack are read on every frame, and the previous pair is dropped once its
 * fade ends or the view hides. The preference listener and the hub registration are set up on
 * attach and released on detach.
 */
package com.evvelin.xcertplay;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.media.NowPlayingInfo;

import unnamed.ActionTask;
import unnamed.FailureResult;
import unnamed.ActionRunner;
import unnamed.StringsKt;
import unnamed.MathUtils;
import com.evvelin.xcertplay.FontLoader;
import unnamed.DelegatingAction;

/**
 * Cover-art tile for the cluster display, with the current track's title and
 * artist faded in over it until {@link #hideAt}. Enablement, size and position
 * are read live from the cluster_music_* preferences.
 */
public final class ClusterMusicView extends View {

    /**
     * All three fades last 400 ms, and refresh hard-codes the same span as 400L.
     */
    private static final float FADE_MS = 400f;           // fade duration
    private static final int DEFAULT_COLOR = Color.rgb(28, 32, 40);
    public static final int DEFAULT_FLAG = 0;

    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread, the same thread as onDraw.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Its info is dereferenced in refresh without a null check, so every Snapshot stored here
     * needs a non-null info; detach replaces it with an empty one.
     */
    public Snapshot shownNow = new Snapshot();
    // Art and track from before the last change, faded out while the current ones fade in.
    public Bitmap previousArt;
    public NowPlayingInfo previousTrack;
    /**
     * onDraw blends the tile fill from accentColor to backgroundColor as the art cross-fade
     * advances.
     */
    public int accentColor = DEFAULT_COLOR;
    public int backgroundColor = DEFAULT_COLOR;

    // Elapsed-realtime at which the track info hides.
    public long hideAt;
    // Elapsed-realtime starts of the art cross-fade (fadeInStart) and the
    // track-info cross-fade (fadeOutStart).
    public long fadeInStart;
    public long fadeOutStart;
    // Whether the track info is drawn over the art.
    public boolean musicVisible;

    public Long lastVisibilityGateKey;
    /**
     * refresh removes this callback before it may post it again, so at most one is pending; detach
     * also removes it.
     */
    public final ActionTask hideRunnable = new ActionTask(12, this);
    public final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * Used for the fill, the gradient and the bitmaps; each use sets shader, color or alpha first
     * because the previous use leaves them changed.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final TextPaint textPaint;
    public CallbackTask subscription;
    public ActionContinuation prefsListener;

    public ClusterMusicView(Context context) {
        super(context);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        Object font;
        // A FontLoader failure is captured as a FailureResult rather than thrown, then treated as
        // no font, so SANS_SERIF is used.
        try {
            font = FontLoader.load(context, R.font.inter);
        } catch (Throwable th) {
            font = new FailureResult(th);
        }
        Typeface parent = (Typeface) (font instanceof FailureResult ? null : font);
        if (parent == null) {
            parent = Typeface.SANS_SERIF;
        }
        // Weight 500 is requested only on API 28 and later, where Typeface supports numeric
        // weights; older devices get the normal style of the same family.
        textPaint.setTypeface(Build.VERSION.SDK_INT >= 28
                ? ViewHelpers.typefaceWithWeight(parent, 500)
                : Typeface.create(parent, Typeface.NORMAL));
        // The view stays hidden until refresh finds the feature enabled and track info present.
        setVisibility(GONE);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        ActionRunner onChange = new ActionRunner(22, this);
        SharedPreferences sharedPreferences = context.getSharedPreferences("xcertplay_airplay", 0);
        // SharedPreferences holds registered listeners only weakly, so the listener is also kept
        // reachable through prefsListener while the view is attached.
        PrefChangeListener listener = new PrefChangeListener(2, onChange);
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
        this.prefsListener = new ActionContinuation(4, sharedPreferences, listener);
        // The returned handle is kept so that onDetachedFromWindow can invoke it.
        this.subscription = MainThreadHub.register(new DelegatingAction(20, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Each handle is invoked once and then nulled, so a repeated detach does nothing more with
        // them.
        CallbackTask subscription = this.subscription;
        if (subscription != null) {
            subscription.invoke();
        }
        this.subscription = null;
        ActionContinuation listener = this.prefsListener;
        if (listener != null) {
            listener.invokeSuspend();
        }
        this.prefsListener = null;
        // Drops the pending hideRunnable and any other queued work, so none of it runs against a
        // detached view.
        this.handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
        // Resets the state so a later attach starts from an empty tile with no cross-fade
        // leftovers.
        this.shownNow = new Snapshot();
        this.previousArt = null;
        this.previousTrack = null;
        this.lastVisibilityGateKey = null;
        this.musicVisible = false;
        super.onDetachedFromWindow();
    }

    // Re-evaluates visibility from the prefs and the current track, and schedules the next update.
    public final void refresh() {
        // Cancels any earlier hide callback first; the one posted below replaces it.
        this.handler.removeCallbacks(this.hideRunnable);
        NowPlayingInfo song = this.shownNow.info;
        boolean hasInfo = false;
        // Track info counts only if the title or the artist has a non-blank character.
        if ((song.title != null && !StringsKt.isBlank(song.title))
                || (song.artist != null && !StringsKt.isBlank(song.artist))) {
            hasInfo = true;
        }
        Context ctx = getContext();
        boolean persist = ctx.getSharedPreferences("xcertplay_airplay", 0).getBoolean("cluster_music_permanent", false);
        // This is zero or negative once hideAt has passed, which turns musicVisible off.
        long remaining = this.hideAt - SystemClock.elapsedRealtime();
        Context ctx2 = getContext();
        this.musicVisible = ctx2.getSharedPreferences("xcertplay_airplay", 0).getBoolean("cluster_music_enabled", false)
                && hasInfo
                && remaining > 0;
        Context ctx3 = getContext();
        SharedPreferences sharedPreferences = ctx3.getSharedPreferences("xcertplay_airplay", 0);
        // The tile is hidden when the feature is disabled or there is no info. Otherwise it shows
        // while the text does; with cluster_music_permanent it also stays after hideAt, as art
        // with no text.
        setVisibility((!sharedPreferences.getBoolean("cluster_music_enabled", false) || !hasInfo || (!persist && !this.musicVisible)) ? GONE : VISIBLE);
        if (getVisibility() == VISIBLE && remaining > 0) {
            // The callback fires when onDraw's 400 ms end fade begins: with 5000 ms left it is
            // posted at 4600 ms, and with 300 ms left at 300 ms.
            this.handler.postDelayed(this.hideRunnable, remaining > 400L ? remaining - 400L : remaining);
        }
        // Once the tile is hidden there is nothing to cross-fade from, so the next track starts
        // fresh.
        if (getVisibility() != VISIBLE) {
            this.previousArt = null;
            this.previousTrack = null;
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before the first layout, because the size math below needs positive dimensions.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long timeUntilHide = this.hideAt - now;
        // trackProgress falls from 1 to 0 over the last 400 ms before hideAt; with 200 ms left it
        // is 0.5.
        float trackProgress = MathUtils.clamp(timeUntilHide / FADE_MS, 0.0f, 1.0f);
        // Both cross-fades rise from 0 at their start stamp to 1 400 ms later.
        float musicProgress = MathUtils.clamp(((float) (now - this.fadeInStart)) / FADE_MS, 0.0f, 1.0f);
        float previousMusicFade = MathUtils.clamp(((float) (now - this.fadeOutStart)) / FADE_MS, 0.0f, 1.0f);
        int viewW = getWidth();
        int viewH = getHeight();
        Context ctx = getContext();
        int pct = MathUtils.clamp(ctx.getSharedPreferences("xcertplay_airplay", 0).getInt("cluster_music_size", 100), 50, 300);
        int pct2 = MathUtils.clamp(pct, 50, 300);
        // The side is 30% of the view height scaled by cluster_music_size, floored at 80 px (or
        // the smaller view side if that is less) and capped at the smaller side. A 1920x720 view
        // at 100% gives 216.
        float sizeMm = 0.3f * viewH * pct2 / 100.0f;
        float minSize = Math.min(80.0f, Math.min(viewW, viewH));
        if (sizeMm < minSize) {
            sizeMm = minSize;
        }
        float maxSize = Math.min(viewW, viewH);
        if (sizeMm > maxSize) {
            sizeMm = maxSize;
        }
        float f2 = sizeMm;
        int viewW2 = getWidth();
        Context ctx2 = getContext();
        // The x and y preferences place the tile's centre as a percentage of the view, and the
        // top-left is clamped so the tile stays inside. At x 50 and y 75 on 1920x720, the tile
        // spans 852..1068 by 432..648.
        int xPct = MathUtils.clamp(ctx2.getSharedPreferences("xcertplay_airplay", 0).getInt("cluster_music_x", 50), 5, 95);
        float right = ((xPct * viewW2) / 100.0f) - (sizeMm / 2.0f);
        float dx = MathUtils.clamp(right, 0.0f, getWidth() - f2);
        int viewH2 = getHeight();
        Context ctxY = getContext();
        int yPct = MathUtils.clamp(ctxY.getSharedPreferences("xcertplay_airplay", 0).getInt("cluster_music_y", 75), 5, 95);
        float top = ((yPct * viewH2) / 100.0f) - (f2 / 2.0f);
        float dy = MathUtils.clamp(top, 0.0f, getHeight() - f2);
        float right2 = dx + f2;
        float bottom = dy + f2;
        RectF rect = new RectF(dx, dy, right2, bottom);
        Context ctx3 = getContext();
        // Without cluster_music_permanent the whole tile is drawn into a layer whose alpha follows
        // trackProgress, so it fades out with the text. In permanent mode a plain save keeps it
        // opaque.
        int saveCount = !ctx3.getSharedPreferences("xcertplay_airplay", 0).getBoolean("cluster_music_permanent", false)
                ? canvas.saveLayerAlpha(rect, (int) (trackProgress * 255.0f))
                : canvas.save();
        // The corner radius is 22% of the side: 47.52 px for a 216 px tile.
        float fl = 0.22f * f2;
        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.FILL);
        Object evaluate = this.colorEvaluator.evaluate(musicProgress, this.accentColor, this.backgroundColor);
        this.paint.setColor(((Integer) evaluate).intValue());
        canvas.drawRoundRect(rect, fl, fl, this.paint);
        // The art sits 1.5% inside the fill, leaving a thin rim, and its clip radius shrinks by
        // the same inset so the corners stay concentric.
        float inset = f2 * 0.015f;
        RectF artRect = new RectF(dx + inset, dy + inset, right2 - inset, bottom - inset);
        int saveCount2b = canvas.save();
        Path path = new Path();
        path.addRoundRect(artRect, fl - inset, fl - inset, Path.Direction.CW);
        canvas.clipPath(path);
        Bitmap bitmap = this.shownNow.art;
        // Recycled bitmaps can't be drawn, so they are treated as absent.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }
        Bitmap prevArt = this.previousArt;
        if (prevArt != null && prevArt.isRecycled()) {
            prevArt = null;
        }
        // A dark base goes under the art and shows through while the new art is still transparent.
        this.paint.setColor(Color.rgb(28, 32, 40));
        canvas.drawRect(artRect, this.paint);
        // The old art is drawn opaque underneath while the new art's alpha rises, so the base does
        // not show through mid-fade when both exist.
        if (prevArt != null && musicProgress < 1.0f) {
            this.paint.setAlpha(255);
            canvas.drawBitmap(prevArt, null, artRect, this.paint);
        }
        if (bitmap != null) {
            this.paint.setAlpha((int) (musicProgress * 255.0f));
            canvas.drawBitmap(bitmap, null, artRect, this.paint);
            this.paint.setAlpha(255);
        } else {
            // With no art, a note glyph at 40% of the side is centred horizontally, with its
            // baseline at 67% of the tile height.
            this.textPaint.setTextSize(0.4f * f2);
            this.textPaint.setColor(-1);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("♪", rect.centerX(), dy + (0.67f * f2), this.textPaint);
        }
        if (this.musicVisible) {
            NowPlayingInfo prevNp = this.previousTrack;
            // The previous track stops being drawn once its fade-out has finished.
            if (prevNp == null || !(previousMusicFade < 1.0f)) {
                prevNp = null;
            }
            if (prevNp != null) {
                // The two alphas always sum to trackProgress, so the old text fades out as the new
                // text fades in, and both follow the end fade.
                drawTrackInfo(canvas, prevNp, artRect, f2, (1.0f - previousMusicFade) * trackProgress);
            }
            drawTrackInfo(canvas, this.shownNow.info, artRect, f2, trackProgress * previousMusicFade);
        }
        // Restores the clip first and then the outer layer, the reverse of the order they were
        // saved in.
        canvas.restoreToCount(saveCount2b);
        canvas.restoreToCount(saveCount);
        // Finished fades release the previous art and track so later frames skip them.
        if (musicProgress >= 1.0f) {
            this.previousArt = null;
        }
        if (previousMusicFade >= 1.0f) {
            this.previousTrack = null;
        }
        // Frames are requested only while a fade runs or the text is within its final 400 ms;
        // otherwise the view idles until it is invalidated.
        if (musicProgress < 1.0f || previousMusicFade < 1.0f
                || (this.musicVisible && (trackProgress < 1.0f || timeUntilHide <= FADE_MS))) {
            postInvalidateOnAnimation();
        }
    }

    /** Info strip: title (wrapping to 2 lines) over a gradient, then artist or album. */
    public final void drawTrackInfo(Canvas canvas, NowPlayingInfo np, RectF bounds, float size, float alpha) {
        // Nothing is drawn at zero alpha, nor when both title and artist are blank.
        if (alpha <= 0.0f) return;
        String title = np.title;
        String artist = np.artist;
        if ((title != null && !StringsKt.isBlank(title)) || (artist != null && !StringsKt.isBlank(artist))) {
            // The layer alpha fades the gradient and the text together.
            int saveCount = canvas.saveLayerAlpha(bounds, (int) (alpha * 255.0f));
            // For a 216 px tile (art side 209.52), padding is 16.2, the wrap width is 177 and the
            // title size is 27 px.
            float padding = 0.075f * size;
            float textX = bounds.left + padding;
            float maxWidth = bounds.width() - padding * 2.0f;
            int maxWidthInt = (int) maxWidth;
            // Clamped to 1 so a very small tile still gives StaticLayout a positive width.
            if (maxWidthInt < 1) maxWidthInt = 1;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(0.125f * size);
            String charSequence = np.title != null ? np.title : "";
            StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), textPaint, maxWidthInt);
            StaticLayout build = obtain.setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END).setIncludePad(false).build();
            float titleHeight = size * 0.13f;
            // The gradient band covers the laid-out title height, plus 13% of the side and three
            // paddings, leaving room for the second line.
            float titleBottom = padding * 3.0f + (titleHeight + (bounds.top + build.getHeight()));
            // The gradient runs from nearly opaque at the top to lighter at the bottom, so white
            // text stays readable over any art.
            paint.setShader(new LinearGradient(0.0f, bounds.top, 0.0f, titleBottom,
                    Color.argb(240, 12, 14, 18), Color.argb(160, 12, 14, 18), Shader.TileMode.CLAMP));
            canvas.drawRect(bounds.left, bounds.top, bounds.right, titleBottom, paint);
            paint.setShader(null);
            int saveCount2 = canvas.save();
            // StaticLayout draws from its own origin, so the canvas is shifted to the padded
            // top-left and restored afterwards.
            canvas.translate(textX, bounds.top + padding);
            build.draw(canvas);
            canvas.restoreToCount(saveCount2);
            float artistSize = 0.095f * size;
            textPaint.setTextSize(artistSize);
            textPaint.setColor(Color.rgb(220, 224, 232));
            String cleanArtist = null;
            // The second line prefers a non-blank artist, then a non-blank album, then the
            // localized unknown string.
            if (artist != null) {
                if (StringsKt.isBlank(artist)) artist = null;
                if (artist != null) cleanArtist = artist;
            }
            if (cleanArtist == null) {
                String album = np.album;
                if (album != null && !StringsKt.isBlank(album)) cleanArtist = album;
                if (cleanArtist == null) {
                    cleanArtist = getContext().getString(R.string.settings_cluster_music_unknown);
                }
            }
            CharSequence ellipsize = TextUtils.ellipsize(cleanArtist, textPaint, maxWidthInt, TextUtils.TruncateAt.END);
            // The second line's baseline sits two paddings, the title layout height and its own
            // text size below the top; that is 32.4 + layout height + 20.52 for a 216 px tile.
            canvas.drawText(ellipsize.toString(), textX, bounds.top + padding * 2.0f + build.getHeight() + artistSize, textPaint);
            canvas.restoreToCount(saveCount);
        }
    }
}
