/*
 * Shows cluster video on a secondary display. onCreate picks a dark or light scheme, then builds
 * either a TextureView cropped to a computed viewport (when root access yields one) or a
 * full-screen SurfaceView. It stacks a progress layer, a hidden status view, a music view and a
 * speedometer above the video. setWaiting cross-fades the video and the progress layer, and
 * onCreate starts both at the alphas matching the current flag. onStart and onStop switch a
 * setting on and off through UiHelper, with sessionState recording whether this session switched
 * it on and a retry task posted on the main-thread handler.
 */
package com.evvelin.xcertplay;

import android.app.Presentation;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.coastplay.R;

import java.util.Objects;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Unreachable;
import unnamed.UnaryFunction;

public final class ClusterPresentation extends Presentation {
    /**
     * Layout the viewport is computed for. Under the default theme it also decides dark mode,
     * which is then used only for the SIMPLE layout.
     */
    public final ClusterLayout layoutMode;

    public final UnaryFunction cluster;

    public static final int NONE;

    /**
     * The window is never hidden; setWindowVisible only gives it alpha 1 or 0.
     */
    public boolean windowVisible = true;

    /**
     * When true the video is faded in and the progress layer out, and when false the reverse.
     */
    public boolean waiting;

    public Surface surface;

    public View videoView;

    public FrameLayout progressLayout;

    public ClusterOverlayView statusView;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * active means this presentation itself switched the setting on, so onStop only switches off
     * what it turned on.
     */
    public final SessionFlags sessionState = new SessionFlags();

    /**
     * Posted 2000 ms after each onStart, and removed before each repost and in onStop.
     */
    public final ClusterRetryTask timeoutTask;

    static {
        NONE = 0;
    }

    public ClusterPresentation(CarPlayHostActivity carPlayHostActivity, Display display, ClusterLayout clusterLayout, UnaryFunction unaryFunction) {
        super(carPlayHostActivity, display);
        this.layoutMode = clusterLayout;
        this.cluster = unaryFunction;
        this.timeoutTask = new ClusterRetryTask(this, carPlayHostActivity, 0);
    }

    /**
     * The flag is stored even before a window exists. Attributes are rewritten only when the alpha
     * actually changes.
     */
    public final void setWindowVisible(boolean z) {
        this.windowVisible = z;
        Window window = getWindow();
        if (window != null) {
            float f = z ? 1.0f : 0.0f;
            if (window.getAttributes().alpha != f) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = f;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * A repeat of the current state returns at once, so a running fade is not restarted.
     */
    public final void setWaiting(final boolean z) {
        if (this.waiting == z) {
            return;
        }
        this.waiting = z;
        final View view = this.videoView;
        final FrameLayout frameLayout = this.progressLayout;
        // Running fades are cancelled so the new fade starts from whatever alpha the interrupted
        // one reached.
        if (view != null) {
            ViewPropertyAnimator viewPropertyAnimatorAnimate = view.animate();
            if (viewPropertyAnimatorAnimate != null) {
                viewPropertyAnimatorAnimate.cancel();
            }
        }
        if (frameLayout != null) {
            ViewPropertyAnimator viewPropertyAnimatorAnimate2 = frameLayout.animate();
            if (viewPropertyAnimatorAnimate2 != null) {
                viewPropertyAnimatorAnimate2.cancel();
            }
        }
        // Before onCreate builds the views only the flag changes; onCreate applies it as the
        // starting alpha.
        if (view == null || frameLayout == null) {
            return;
        }
        // Made visible first, because onCreate leaves the layer gone when starting in the waiting
        // state, and a fade on a gone view shows nothing.
        frameLayout.setVisibility(0);
        // A SurfaceView keeps its alpha; only the progress layer fades over it.
        if (!(view instanceof SurfaceView)) {
            view.animate().alpha(z ? 1.0f : 0.0f).setDuration(300L).start();
        }
        // The end action gets the new state and the layer. It runs only if the 300 ms fade ends
        // normally, not when a later call cancels it.
        frameLayout.animate().alpha(z ? 0.0f : 1.0f).setDuration(300L).withEndAction(new AnimationEndAction(this, z, frameLayout, 3)).start();
    }

    @Override // android.app.Presentation, android.app.Dialog
    public final void onCreate(Bundle bundle) {
        boolean z;
        super.onCreate(bundle);
        Display display = getDisplay();
        display.getClass();
        Point point = new Point();
        display.getRealSize(point);
        Set set = RootAccess.entries;
        ClusterLayout clusterLayout = this.layoutMode;
        // A viewport exists only when root access is available and computeViewport returns one;
        // otherwise the full-screen path is taken.
        ScreenViewport screenViewportC = RootAccess.isAvailable() ? RootAccess.computeViewport(point.x, point.y, clusterLayout) : null;
        if (screenViewportC != null) {
            Context context = getContext();
            context.getClass();
            ThemeMode2 themeMode2B = RootAccess.themeMode(context);
            // The theme setting forces light or dark. Under the default, dark applies only to the
            // SIMPLE layout.
            switch (themeMode2B) {
                case DEFAULT:
                    z = clusterLayout == ClusterLayout.SIMPLE;
                    break;
                case LIGHT:
                    z = false;
                    break;
                case DARK:
                    z = true;
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return;
            }
        } else {
            Context context2 = getContext();
            context2.getClass();
            z = ActivityHolder.isDarkTheme(context2, null, 3);
        }
        // Overlay colour for viewports drawn with a mask, background colour for the full-screen layout
        int overlayColor = z ? Color.rgb(15, 22, 30) : Color.rgb(207, 218, 229);
        int backgroundColor = z ? -16777216 : Color.rgb(233, 238, 246);
        FrameLayout frameLayout = new FrameLayout(getContext());
        // Full screen gets the opaque background colour, a viewport with overlay gets the overlay
        // colour, and a viewport without overlay gets 0, fully transparent.
        frameLayout.setBackgroundColor(screenViewportC == null ? backgroundColor : screenViewportC.showOverlay ? overlayColor : 0);
        if (screenViewportC != null) {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            Window window2 = getWindow();
            if (window2 != null) {
                window2.clearFlags(2);
            }
        }
        // The viewport layout gets exactly the viewport size, placed by the margins set below.
        // Copies of these params give the progress layer and music view the same area.
        FrameLayout.LayoutParams layoutParams = screenViewportC == null ? new FrameLayout.LayoutParams(-1, -1) : new FrameLayout.LayoutParams(screenViewportC.width, screenViewportC.height, 51);
        if (screenViewportC != null) {
            layoutParams.leftMargin = screenViewportC.left;
            layoutParams.topMargin = screenViewportC.top;
        }
        if (screenViewportC != null) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureSurfaceListener(screenViewportC, this, textureView));
            frameLayout.addView(textureView, layoutParams);
            this.videoView = textureView;
            if (screenViewportC.showOverlay) {
                // Added after the texture so it draws on top, at full size.
                frameLayout.addView(new GradientOverlay(Objects.requireNonNull(getContext()), screenViewportC, overlayColor), new FrameLayout.LayoutParams(-1, -1));
            }
            // Crop origin inside the source: centred horizontally, anchored to the bottom. Source
            // 1920x720 with viewport 1280x480 gives 320 and 240, the same offsets applyTransform
            // uses.
            int i = (screenViewportC.sourceWidth - screenViewportC.width) / 2;
            int i2 = screenViewportC.sourceHeight - screenViewportC.height;
            StringBuilder sb = new StringBuilder("layout=");
            sb.append(clusterLayout);
            sb.append(" viewport=");
            sb.append(screenViewportC);
            sb.append(" source=");
            LogFormat.appendInts(sb, i, ",", i2, " dark=");
            sb.append(z);
            Log.i("DiPlay-Cluster", sb.toString());
        } else {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new ClusterSurfaceCallback(1, this));
            frameLayout.addView(surfaceView, layoutParams);
            this.videoView = surfaceView;
        }
        int tintColor = z ? -1 : -12303292;
        float f = getContext().getResources().getDisplayMetrics().density;
        FrameLayout frameLayout2 = new FrameLayout(getContext());
        // Only the full-screen layout gives the progress layer an opaque background, hiding the
        // surface while it shows.
        if (screenViewportC == null) {
            frameLayout2.setBackgroundColor(backgroundColor);
        }
        ProgressBar progressBar = new ProgressBar(frameLayout2.getContext());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(tintColor));
        progressBar.setContentDescription(progressBar.getContext().getString(R.string.cluster_waiting_for_map));
        // 40 dp square, centred: density 2.0 gives 80 px.
        frameLayout2.addView(progressBar, new FrameLayout.LayoutParams((int) (40.0f * f), (int) (f * 40.0f), 17));
        this.progressLayout = frameLayout2;
        // Children stack in add order, each later one drawn on top: video, optional overlay,
        // progress layer, status view, music view, speedometer.
        frameLayout.addView(frameLayout2, new FrameLayout.LayoutParams(layoutParams));
        ClusterOverlayView clusterOverlayView = new ClusterOverlayView(Objects.requireNonNull(getContext()));
        clusterOverlayView.setVisibility(8);
        this.statusView = clusterOverlayView;
        frameLayout.addView(clusterOverlayView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(new ClusterMusicView(Objects.requireNonNull(getContext())), new FrameLayout.LayoutParams(layoutParams));
        frameLayout.addView(new SpeedometerView(Objects.requireNonNull(getContext())), new FrameLayout.LayoutParams(-1, -1));
        View view = this.videoView;
        if (!(view instanceof SurfaceView) && view != null) {
            view.setAlpha(this.waiting ? 1.0f : 0.0f);
        }
        FrameLayout frameLayout5 = this.progressLayout;
        if (frameLayout5 != null) {
            frameLayout5.setAlpha(this.waiting ? 0.0f : 1.0f);
            // When waiting, the layer starts gone, so setWaiting(false) must make it visible again
            // before fading it in.
            frameLayout5.setVisibility(this.waiting ? 8 : 0);
        }
        setContentView(frameLayout);
    }

    @Override // android.app.Dialog
    public final void onStart() {
        super.onStart();
        if (UiHelper.isSettingControllable()) {
            SessionFlags sessionFlags = this.sessionState;
            sessionFlags.attempts = 0;
            sessionFlags.active = false;
            // active is set only when switching on succeeds.
            if (UiHelper.setSetting(getContext(), true)) {
                sessionFlags.active = true;
            }
            Handler handler = this.handler;
            ClusterRetryTask clusterRetryTask = this.timeoutTask;
            // Removing first keeps a single pending task when onStart runs again before it fires.
            handler.removeCallbacks(clusterRetryTask);
            handler.postDelayed(clusterRetryTask, 2000L);
        }
    }

    @Override // android.app.Dialog
    public final void onStop() {
        if (UiHelper.isSettingControllable()) {
            this.handler.removeCallbacks(this.timeoutTask);
            // The read may be null as well as true or false. Null leaves active untouched, though
            // the flags are reset below anyway.
            Boolean boolD0 = UiHelper.readSetting();
            if (ContentEquality.areEqual(boolD0, Boolean.FALSE)) {
                this.sessionState.active = false;
            }
            if (ContentEquality.areEqual(boolD0, Boolean.TRUE)) {
                SessionFlags sessionFlags = this.sessionState;
                // A setting that was already on before this session stays on.
                if (sessionFlags.active) {
                    UiHelper.setSetting(getContext(), false);
                }
            }
            SessionFlags sessionFlags2 = this.sessionState;
            sessionFlags2.attempts = 0;
            sessionFlags2.active = false;
        }
        super.onStop();
    }

    /**
     * Scales the content up by source size over viewport size, then shifts it back by the crop
     * origin. Source 1920x720 in a 1280x480 view gives scale 1.5, 1.5 and shift -320, -240,
     * leaving source columns 320 to 1600 and rows 240 to 720 visible.
     */
    public static final void applyTransform(TextureView textureView, ScreenViewport screenViewport) {
        Matrix matrix = new Matrix();
        int i = screenViewport.sourceWidth;
        int i2 = screenViewport.width;
        int i3 = screenViewport.sourceHeight;
        int i4 = screenViewport.height;
        matrix.setScale((float) i / i2, (float) i3 / i4);
        // The horizontal offset is halved in integer arithmetic before conversion, so a difference
        // of 101 gives 50.
        matrix.postTranslate(-(float) ((i - i2) / 2), -(float) (i3 - i4));
        textureView.setTransform(matrix);
    }
}
