package com.evvelin.xcertplay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.hud.HudController;

import java.lang.ref.WeakReference;

import unnamed.ActionRunner;
import unnamed.DelegatingAction;
import unnamed.DisplayUtils;

/**
 * Instrument-cluster attachment activity. It only stays alive on an accepted
 * cluster display and for the launch token issued by {@link AdbClusterController}.
 */
public final class AdbClusterActivity extends Activity {

    public static final int UNSET = 0;

    public TextView statusText;
    public Surface surface;
    public OverlayTextureView renderer;
    public ClusterOverlayView hudOverlay;
    public CropOverlayView clusterView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never draw cluster content on a display that is not the cluster.
        if (RootAccess.isRestricted()) {
            finish();
            return;
        }
        Display display = UiHelper.findDisplay(this);
        // A console host may proceed with no display found, but a display it does find must
        // measure as a cluster display. Any other host stays only as a fallback host with no
        // display found.
        if (SettingsHelper.isConsoleHost(this)) {
            if (display != null) {
                String name = display.getName();
                Point point = new Point();
                display.getRealSize(point);
                if (!SurfaceRegions.isVirtualSurface(point.x, DisplayUtils.getSize(display).y, name)) {
                    finish();
                    return;
                }
            }
        } else if (!SettingsHelper.isFallbackHost(this) || display != null) {
            finish();
            return;
        }

        // Do not attach to a launch we were not started for.
        var token = getIntent().getStringExtra("cluster_launch_token");
        // The token must be the controller's current launch token, and a session or a pending
        // activity must still exist. Otherwise this is a leftover launch and must not attach.
        if (token == null || !token.equals(AdbClusterController.launchToken)
                || (AdbClusterController.carPlayHost == null
                        && AdbClusterController.fallbackHostRef.get() == null)) {
            finish();
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Not focusable, so key input stays with the main window while this one paints the
        // cluster.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.TRANSPARENT);

        renderer = new OverlayTextureView(this,
                new ActionRunner(13, this), new DelegatingAction(13, this));
        var consoleHost = SettingsHelper.isConsoleHost(this);
        var videoHost = new FrameLayout(this);
        videoHost.addView(renderer, new FrameLayout.LayoutParams(-1, -1));
        root.addView(videoHost, new FrameLayout.LayoutParams(-1, -1));
        if (consoleHost) {
            // Only console hosts re-lay out the video container when the root's bounds change.
            root.addOnLayoutChangeListener(new LayoutAdjuster(root, videoHost, 0));
        }

        statusText = new TextView(this);
        statusText.setBackgroundColor(Color.BLACK);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(22);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(24, 24, 24, 24);
        // Added after the renderer, so it covers the video until refreshStatus hides it once video
        // is active.
        videoHost.addView(statusText, new FrameLayout.LayoutParams(-1, -1));

        // Overlay layers sit on top of the video renderer.
        hudOverlay = new ClusterOverlayView(this);
        hudOverlay.setVisibility(View.GONE);
        root.addView(hudOverlay, new FrameLayout.LayoutParams(-1, -1));
        var musicView = new ClusterMusicView(this);
        root.addView(musicView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(new SpeedometerView(this),
                new FrameLayout.LayoutParams(-1, -1));
        CropOverlayView cropOverlay = new CropOverlayView(this);
        cropOverlay.setVisibility(View.GONE);
        cropOverlay.setInteractive(false);
        cropOverlay.setDimOutside(false);
        clusterView = cropOverlay;
        root.addView(cropOverlay, new FrameLayout.LayoutParams(-1, -1));

        setContentView(root);
        // Attachment is posted so it runs on a later main-loop turn, after the content view is
        // set. attachToCluster therefore re-checks every condition.
        root.post(new ClusterAttachRunnable(
                root, consoleHost, this, token, 0));
        refreshStatus();
    }

    @Override
    public final void onDestroy() {
        if (renderer != null) renderer.close();
        renderer = null;
        // Only the activity still registered as the live cluster clears controller state. A
        // replaced activity being destroyed leaves its successor's registration intact.
        if (AdbClusterController.hudActivityRef.get() == this) {
            // We were the live cluster activity: release the pending launch.
            var pendingToken = getIntent().getStringExtra("cluster_launch_token");
            if (pendingToken != null) {
                HudController.clearLaunch(this, pendingToken);
            }
            AdbClusterController.hudActivityRef.clear();
            AdbClusterController.launchInFlight = false;
            AdbClusterController.requestRetry(false);
        }
        super.onDestroy();
    }

    /**
     * Attaches this activity to the cluster display if the token and display
     * still match the current launch; otherwise finishes it.
     */
    public final void attachToCluster(int displayId, String token) {
        boolean attached = false;
        // Launch state can change between onCreate and this posted call, so the token and session
        // checks run again. A display id of zero or less never matches.
        if (!isFinishing() && !isDestroyed()
                && token != null && token.equals(AdbClusterController.launchToken)
                && (AdbClusterController.carPlayHost != null
                        || AdbClusterController.fallbackHostRef.get() != null)
                && displayId > 0 && displayId == AdbClusterController.adbDisplayId
                && !RootAccess.isRestricted()) {
            var display = UiHelper.findDisplay(this);
            boolean okDisplay;
            if (SettingsHelper.isConsoleHost(this)) {
                // As in onCreate, a console host with no display found is accepted.
                if (display == null) {
                    okDisplay = true;
                } else {
                    String name = display.getName();
                    Point point = new Point();
                    display.getRealSize(point);
                    okDisplay = SurfaceRegions.isVirtualSurface(
                            point.x, DisplayUtils.getSize(display).y, name);
                }
            } else {
                okDisplay = SettingsHelper.isFallbackHost(this) && display == null;
            }
            if (okDisplay) {
                // Only one cluster activity may paint to the cluster display.
                Activity prior = AdbClusterController.hudActivityRef.get();
                // Finishing any earlier registered instance keeps a single painter on the cluster
                // display.
                if (prior != null && prior != this) prior.finish();

                AdbClusterController.hudActivityRef = new WeakReference<>(this);
                AdbClusterController.launchInFlight = false;
                // The launch succeeded, so a queued retry must not start another one.
                AdbClusterController.mainHandler.removeCallbacks(AdbClusterController.dismissTask);
                if (SettingsHelper.isConsoleHost(this) && !AdbClusterController.surfaceReady) {
                    AdbClusterController.requestRetry(false);
                }
                getString(R.string.adb_cluster_routed);
                if (surface != null) {
                    // The surface is handed over only if it already exists.
                    AdbClusterController.surfaceOwner = this;
                    AdbClusterController.surface = surface;
                    var listener = AdbClusterController.sessionCallback;
                    if (listener != null) {
                        listener.accept(surface);
                    }
                }
                attached = true;
            }
        }
        if (!attached) {
            // The token is released only when no cluster is showing, so a live cluster keeps its
            // launch reserved.
            if (token != null && !AdbClusterController.isShowing()) {
                HudController.clearLaunch(this, token);
            }
            finish();
            return;
        }
        refreshStatus();
    }

    public final void refreshStatus() {
        if (statusText != null) statusText.setVisibility(AdbClusterController.hudVisible ? View.GONE : View.VISIBLE);
        if (statusText != null) statusText.setText("");
        updateOverlay();
    }

    /** Called by the controller when the HUD is shown or hidden. */
    public final void updateVisibility() {
        refreshStatus();
    }

    /** Called by the controller when the safe area changes. */
    public final void updateSafeArea() {
        updateOverlay();
    }

    public final void updateClusterView() {
        var source = AdbClusterController.airplaySource;
        if (clusterView != null) {
            clusterView.setVisibility(source == null ? View.GONE : View.VISIBLE);
            if (source != null) {
                // The source is always laid out for a fixed 1920x720 area.
                clusterView.setSource(source, 1920, 720);
                clusterView.bringToFront();
            }
        }
    }

    public final void updateOverlay() {
        if (hudOverlay != null) {
            SafeAreaRect area = AdbClusterController.safeAreaValue;
            hudOverlay.insetSide = area != null ? area.left : 0;
            hudOverlay.insetBottom = area != null ? area.bottom : 0;
            hudOverlay.insetTop = area != null ? area.top : 0;
            hudOverlay.invalidate();
        }
        if (hudOverlay != null) hudOverlay.setOpacity(AdbClusterController.overlayOpacity);
        if (hudOverlay != null) hudOverlay.setNightMode(AdbClusterController.nightMode);
        // Guidance is shown only while video is active and is cleared otherwise.
        if (hudOverlay != null) hudOverlay.setGuidance(AdbClusterController.hudVisible ? AdbClusterController.turnGuidance : null);
        updateClusterView();
    }
}
