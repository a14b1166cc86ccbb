/*
 * Mirrors a TextureView, fetched from viewProvider at draw time, onto a caller's canvas. It also
 * manages one LiveFrostMonitor frame loop per instance. startFrameLoop cancels any current loop
 * before creating and starting a new one, and cancel stops the loop and forgets it, so task holds
 * at most the latest loop.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;

import unnamed.ActionRunner;
import unnamed.IntState;
import unnamed.Task;
import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;

/**
 * Draws the current frame of a provided TextureView onto another canvas and runs a frame loop
 * for an anchor view.
 */
public final class TextureMirror {
    public static volatile TextureMirror instance;
    public LiveFrostMonitor task;
    public ActionRunner timer;
    public final Task viewProvider;
    public final IntState frameCounter;
    public final int[] location;

    public TextureMirror(final Task viewProvider) {
        this.viewProvider = viewProvider;
        this.frameCounter = new IntState(0);
        this.location = new int[2];
    }

    /**
     * Does nothing when the provider returns null, the view has no surface, the view is detached,
     * or the canvas is not hardware accelerated, which TextureView drawing requires.
     */
    public final void drawTextureView(final Canvas canvas, final float offsetX, final float offsetY) {
        TextureView textureView = (TextureView) this.viewProvider.invoke();
        if (textureView != null) {
            if (!textureView.isAvailable() || !textureView.isAttachedToWindow()) {
                textureView = null;
            }
            if (textureView != null && canvas.isHardwareAccelerated()) {
                final int[] location = this.location;
                textureView.getLocationInWindow(location);
                final int save = canvas.save();
                // Shifts by the view's window position less the caller's offset: a view at (100,
                // 200) with offset (40, 50) draws at (60, 150). One location array is reused on
                // every call.
                canvas.translate(location[0] - offsetX, location[1] - offsetY);
                try {
                    textureView.draw(canvas);
                }
                catch (final Throwable t) {
                    // A failed draw leaves this frame out.
                }
                // Restores after the catch, so a failed draw still undoes the translate.
                canvas.restoreToCount(save);
            }
        }
    }

    public final void startFrameLoop(final View view, final UnaryFunction unaryFunction, final String s) {
        this.cancel();
        final LiveFrostMonitor task = new LiveFrostMonitor(view, new TaskDispatcher(0, this, TextureMirror.class, "canDraw", "canDraw()Z", 0, 16), new ValueFormatter(28), new DispatchTask(4, this), new QuickMenuGlassCallback(unaryFunction, s, 1));
        // A monitor that is not already running is marked running and timed from elapsedRealtime.
        // Its queued callbacks on the view are then cleared and it is run once immediately.
        if (!task.running) {
            task.running = true;
            task.frostPending = true;
            task.startTime = SystemClock.elapsedRealtime();
            view.removeCallbacks(task);
            task.run();
        }
        this.task = task;
    }

    public final void cancel() {
        final LiveFrostMonitor task = this.task;
        if (task != null) {
            task.stop();
        }
        this.task = null;
    }
}
