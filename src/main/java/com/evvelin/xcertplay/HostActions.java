package com.evvelin.xcertplay;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.screens.ScreenHost;
import com.evvelin.xcertplay.screens.ScreenPresenter;

import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.ResultCallback;

/**
 * Host-side actions that the screens and status listeners call.
 */
public final class HostActions implements ScreenHost, StatusListener {
    public final CarPlayHostActivity host;

    public HostActions(CarPlayHostActivity host) {
        this.host = host;
    }

    /** Back on the home screen of a panel that is not over CarPlay moves the task behind (or opens
     * the car's home screen); otherwise the panel closes. */
    public final void handleBack() {
        CarPlayHostActivity activity = host;
        CarPlayOverlay surface = activity.screenController;
        // Back leaves the window only with a panel that is not over CarPlay and isEnding set. With
        // any other panel it closes the panel; without a panel it does nothing.
        if (surface == null || surface.overCarPlay || !activity.isEnding) {
            if (surface != null) {
                surface.close("closed");
                return;
            }
            return;
        }
        activity.appendLog("Single window: Back at Home; to the car's home screen (the window stays)");
        // moveTaskToBack returns false when the task did not move. The home intent is the
        // fallback, and its failure is ignored.
        if (!activity.moveTaskToBack(true)) {
            try {
                activity.startActivity(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            } catch (Throwable ignored) {
            }
        }
    }

    /** Opens the system picker for an image; the result goes to {@code onPicked}. */
    public final void pickImage(final UnaryFunction onPicked) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        launchSettings(intent, new ResultForwarder(0, onPicked));
    }

    /** Rebuilds a mounted panel so it reads the changed settings; its saved state and open screen
     * are restored. */
    public final void rebuildPanel() {
        CarPlayHostActivity activity = host;
        // Refreshed even when no panel gets rebuilt.
        activity.lastHeight = DisplayScale.getInterfaceSizePercent(activity);
        CarPlayOverlay overlay = activity.screenController;
        // Only a panel attached to CarPlay is rebuilt.
        if (overlay == null || !overlay.attachedToCarPlay) {
            return;
        }
        ViewParent parent = overlay.overlayView.getParent();
        ViewGroup root = null;
        if (parent instanceof ViewGroup) {
            root = (ViewGroup) parent;
        }
        if (root != null) {
            ScreenPresenter settings = overlay.screenSession;
            Bundle state;
            // Without a presenter there is no saved state, so nothing is reopened.
            if (settings == null) {
                state = null;
            } else {
                state = new Bundle();
                // The state is saved before close and destroy so the reopened panel gets it.
                settings.saveState(state);
                overlay.close("built again");
                // A presenter that close left in place is destroyed here; its errors are ignored
                // and its views removed.
                ScreenPresenter current = overlay.screenSession;
                if (current != null) {
                    overlay.screenSession = null;
                    try {
                        current.destroy();
                    } catch (Throwable ignored) {
                    }
                    overlay.contentLayer.removeAllViews();
                }
            }
            if (state != null) {
                String screen = overlay.windowLabel;
                // Reopens on the same screen, or "home" when none was recorded, in the same
                // over-CarPlay mode.
                overlay.open(root, screen == null ? "home" : screen, overlay.overCarPlay, new Intent(), state);
            }
        }
    }

    /** The controller of the background session if there is one, else the host's orchestrator. */
    public final SessionController activeSessionState() {
        CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
        SessionController core = snapshot == null ? null : snapshot.controller;
        return (core != null) ? core : host.orchestrator;
    }

    /** Switches the background of a settings panel over CarPlay between live CarPlay and the
     * wallpaper when the setting changed; the session stays as it is. */
    public final void refreshSettingsBackground() {
        CarPlayOverlay surface = host.screenController;
        if (surface == null) {
            return;
        }
        ScreenPresenter settings = surface.screenSession;
        // Does nothing unless a panel is attached with a presenter and its background differs from
        // the setting.
        if (!surface.attachedToCarPlay || settings == null || surface.pictureBehind == surface.shouldShowPicture(surface.overCarPlay)) {
            return;
        }
        surface.applyCarPlayState(surface.overCarPlay);
        settings.activity.refreshGestureHint();
        surface.updateTouchPassThrough();
        surface.log.invoke("Settings over CarPlay: Settings background now " + (surface.pictureBehind ? "Live CarPlay" : "Wallpaper") + " (" + surface.describeState() + "); session unchanged");
    }

    /** Launches a settings intent and remembers its label and result callback; both are cleared
     * again when no activity handles the intent. */
    public final void launchSettings(final Intent intent, final ResultCallback callback) {
        String action = intent.getAction();
        if (action == null) {
            ComponentName component = intent.getComponent();
            String name = component == null ? null : component.getShortClassName();
            // The label falls back to the component's short class name, then to "screen".
            action = name == null ? "screen" : name;
        }
        // Set before launching so the result can find them. Only ActivityNotFoundException clears
        // them before rethrowing; any other exception leaves them set.
        host.pendingSettingsKey = new Pair3("Settings (" + action + ")", SystemClock.elapsedRealtime());
        host.pendingSettingsCallback = callback;
        try {
            host.connectionState4.launch(intent);
        } catch (ActivityNotFoundException failure) {
            host.pendingSettingsCallback = null;
            host.pendingSettingsKey = null;
            throw failure;
        }
    }

    /** Builds the settings panel again, for a changed interface size. */
    public final void refresh() {
        rebuildPanel();
    }
}
