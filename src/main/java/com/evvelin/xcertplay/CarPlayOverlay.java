/*
 * Mounts the settings screens in an overlay view on a CarPlay panel and picks what shows behind
 * them: the live CarPlay picture, a dimmed or clear backdrop, or nothing. open() either reuses the
 * current ScreenPresenter or builds one and runs the full startup of its SettingsActivity:
 * services, HUD and cluster work, authentication and restored state. close() undoes what
 * attachTo() did, in reverse. applyCarPlayState() is the only place that sets overCarPlay and
 * pictureBehind together, so the backdrop alpha, the mirrored picture and the shared
 * TextureMirror.instance stay in step. All of this runs on the caller's thread and assumes the
 * activity's UI thread, since it touches views and the window.
 */
package com.evvelin.xcertplay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import com.coastplay.R;

import java.util.Iterator;
import java.util.concurrent.Future;

import unnamed.ActionRunner;
import unnamed.CarPlayEventHandler;
import unnamed.DelegatingAction;
import unnamed.DispatchRunnable;
import unnamed.HudStore;
import unnamed.Task;
import unnamed.ValueHolder;
import unnamed.HostLifecycleRegistry;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.SpringAnimation;
import unnamed.MathUtils;
import unnamed.LifecycleState;
import unnamed.InsetsListenerSupport;
import unnamed.LifecycleSource;
import unnamed.Unreachable;
import unnamed.q31;
import unnamed.c53;

/**
 * Shows the settings screens as an overlay on the CarPlay panel. Behind the screens there is
 * either the live CarPlay picture (mirrored by glassPicture) or the wallpaper look.
 */
public final class CarPlayOverlay {

    public final Activity activity;
    public final com.evvelin.xcertplay.screens.ScreenHost screenHost;

    /** Receives the overlay's status messages. */
    public final CarPlayEventHandler log;

    /** Whether the overlay is shown over CarPlay rather than over the wallpaper. */
    public boolean overCarPlay = true;

    /**
     * Whether the live CarPlay picture is behind the screens. Only true while overCarPlay and
     * preferenceProvider does not turn the picture off.
     */
    public boolean pictureBehind = true;

    /** Reports whether the picture behind the screens is turned off. */
    public final Task preferenceProvider;

    /** Called with the reason when the screens are closed. */
    public final CarPlayEventHandler closeListener;

    /** Mirrors the CarPlay picture behind the overlay while pictureBehind. */
    public final TextureMirror glassPicture;

    /** The root view added to the panel while the overlay is open. */
    public final TouchInterceptLayout3 overlayView;

    /** The container the screens draw into. */
    public final FrameLayout contentLayer;

    /** True while overlayView is attached to the panel. */
    public boolean attachedToCarPlay;

    /** The window's soft input mode before the overlay changed it. */
    public Integer savedSoftInputMode;

    /** Label of the window the screens were last shown in. */
    public String windowLabel;

    /** The mounted screens, if any. */
    public com.evvelin.xcertplay.screens.ScreenPresenter screenSession;

    /** Whether screens have already been created once on this overlay. */
    public boolean screenCreated;

    /** Whether touches outside the settings panel go through to CarPlay. */
    public boolean touchesPassThrough;

    public CarPlayOverlay(Activity activity,
                          com.evvelin.xcertplay.screens.ScreenHost screenHost,
                          HostActivityAction viewProvider,
                          CarPlayEventHandler log,
                          CarPlayEventHandler closeListener,
                          CarPlayEventHandler forward) {
        this.activity = activity;
        this.screenHost = screenHost;
        this.log = log;
        this.closeListener = closeListener;
        // Must return a non-null Boolean, because shouldShowPicture() unboxes its result.
        this.preferenceProvider = new ActionRunner(18, activity);
        this.glassPicture = new TextureMirror(viewProvider);
        this.overlayView = new TouchInterceptLayout3(activity);
        this.contentLayer = new FrameLayout(activity);

        // The outside action, the forward handler and the swipe handler are all stored on
        // overlayView, so touches reach them only while that view is attached through attachTo().
        overlayView.setOutside$common(new DelegatingAction(18, this));
        overlayView.setForward$common(forward);
        // Each of the three SettingsDismissTask callbacks gets this overlay and a variant number
        // (0 to 2) that selects its behaviour.
        SwipeDismissHandler swipeAway = new SwipeDismissHandler(
                overlayView,
                new SettingsDismissTask(this, 0),
                new SettingsDismissTask(this, 1),
                new SettingsDismissTask(this, 2));
        // Variant 3 decides, each time it is asked, whether the swipe gesture is active at all.
        swipeAway.enabledSupplier = new SettingsDismissTask(this, 3);
        overlayView.setSwipeAway$common(swipeAway);
        // contentLayer fills overlayView (-1 is MATCH_PARENT) and is the one child that screens
        // draw into. open() clears it before mounting new screens.
        overlayView.addView(contentLayer,
                new FrameLayout.LayoutParams(-1, -1));
        overlayView.setTag("carplay_screen_overlay");

        // Window insets of the overlay root are handled by this listener.
        InsetsListenerSupport.setListener(overlayView, new ValueHolder(27, this));
    }

    /**
     * Shows the screens in the CarPlay window. Existing screens switch to the given intent (and
     * pick up a changed background); otherwise new screens are created and set up.
     */
    public final void open(ViewGroup panelRoot,
                           String displayLabel,
                           boolean overCarPlay,
                           Intent autoPage,
                           Bundle savedInstanceState) {
        // Recorded before either branch runs, so it holds the latest label even when an existing
        // session is reused.
        this.windowLabel = displayLabel;
        com.evvelin.xcertplay.screens.ScreenPresenter existing = screenSession;
        if (existing != null) {
            // Compared before applyCarPlayState() overwrites the fields. A change in the picture
            // preference alone also counts, e.g. overCarPlay stays true but preferenceProvider now
            // turns the picture off, so pictureBehind would go from true to false.
            boolean changed = this.overCarPlay != overCarPlay
                    || pictureBehind != shouldShowPicture(overCarPlay);
            boolean firstAttach = !attachedToCarPlay;
            // The state is applied before attachTo(), so attachTo() starts the frame loop only
            // when pictureBehind already holds its new value.
            if (changed || firstAttach) applyCarPlayState(overCarPlay);
            if (firstAttach) attachTo(panelRoot);
            // This refresh only picks up the new background. The refresh further down redraws for
            // the new page.
            if (changed) existing.activity.refreshUi();
            SettingsActivity screens = existing.activity;
            screens.launchIntent = autoPage;
            // An intent-driven open drops any stored return target, and the page comes from the
            // intent, falling back to home.
            screens.connectionReturnCategory = null;
            String intentPage = UiHelper.pageFromIntent(autoPage);
            screens.page = intentPage == null ? "home" : intentPage;
            screens.refreshUi();
            screens.handleIntent(autoPage);
            // pageRestored is cleared before syncPage(), so the page set from the intent is synced
            // rather than treated as restored state.
            screens.pageRestored = false;
            screens.syncPage();
            // The wireless-recovery page is not left showing: the UI is redrawn on home, and
            // recovery then starts through startWirelessRecovery().
            if (q31.i(screens.page, "wireless-recovery")) {
                screens.page = "home";
                screens.refreshUi();
                screens.startWirelessRecovery();
            }
            // When the intent asks for CarPlay, the wallpaper is hidden first (with its callback)
            // and the follow-up is posted to the screens' handler instead of running inside
            // open().
            if (screens.wantsCarPlay(autoPage)) {
                if (screens.wallpaperVisible) {
                    screens.wallpaperVisible = false;
                    screens.onWallpaperHidden();
                }
                screens.handler.post(new com.evvelin.xcertplay.DispatchRunnable(5, screens));
            }
            // The existing session is attached again when the host is resumed, also after close()
            // detached it, so it hears the host's session state again.
            if (isHostResumed()) {
                existing.attach();
            }
            log.invoke("Screens in the CarPlay window: " + displayLabel
                    + " (" + describeState() + ")");
            return;
        }
        // New-session path: the background is applied and the overlay attached before any screen
        // exists, so the views exist when the screens start.
        applyCarPlayState(overCarPlay);
        attachTo(panelRoot);

        com.evvelin.xcertplay.screens.ScreenPresenter fresh =
                new com.evvelin.xcertplay.screens.ScreenPresenter(screenHost, screenCreated);
        screenCreated = true;
        screenSession = fresh;
        FrameLayout contentLayer = this.contentLayer;
        // Any views left in contentLayer from an earlier session are removed before the new
        // activity takes it as its container.
        contentLayer.removeAllViews();
        SettingsActivity screens = fresh.activity;
        screens.container = contentLayer;
        screens.launchIntent = autoPage;
        screens.applyTheme();
        com.evvelin.xcertplay.update.UpdatePrompt.attach(screens);
        com.evvelin.xcertplay.transport.TransportSetup.attach(screens);
        Object scheduleResult;
        // If background update scheduling fails, the failure is only logged at info level and the
        // rest of startup goes on.
        try {
            Context applicationContext = screens.getApplicationContext();
            com.evvelin.xcertplay.transport.TransportSetup.scheduleBackgroundUpdates(applicationContext);
            scheduleResult = c53.a;
        } catch (Throwable e) {
            scheduleResult = new FailureResult(e);
        }
        Throwable scheduleFailure = ResultUnwrap.exceptionOrNull(scheduleResult);
        if (scheduleFailure != null) {
            Log.i("DiPlay-Update", "background update scheduling unavailable", scheduleFailure);
        }
        screens.transport = com.evvelin.xcertplay.transport.TransportSetup.create(screens, screens.transportOptions());
        screens.startServices();
        com.evvelin.xcertplay.update.PendingReportScheduler updateScheduler = com.evvelin.xcertplay.update.PendingReportScheduler.INSTANCE;
        Context updateContext = screens.getApplicationContext();
        // Pending update reports are scheduled after startServices() and before callbacks and
        // observers are set up.
        com.evvelin.xcertplay.update.PendingReportScheduler.schedulePending(updateScheduler, updateContext);
        screens.setupCallbacks();
        screens.setupObservers();
        screens.monitor = screens.startMonitors();
        Context hudContext = screens.getApplicationContext();
        // HudCache.LOCK is held across the whole read-cancel-replace of pendingTask, so two opens
        // cannot both swap the task. store.lock is held only for reading the store's fields.
        synchronized (com.evvelin.xcertplay.hud.HudCache.LOCK) {
            HudStore store = com.evvelin.xcertplay.hud.HudCache.get(hudContext);
            Long lastUpdate;
            synchronized (store.lock) {
                // A recorded failure hides lastUpdate, so no refresh task is queued when the store
                // is in a failed state.
                if (store.failure != null) {
                    lastUpdate = null;
                } else {
                    lastUpdate = store.lastUpdate;
                }
            }
            if (lastUpdate != null) {
                long lastUpdateValue = lastUpdate;
                Future pending = com.evvelin.xcertplay.hud.HudCache.pendingTask;
                if (pending != null) {
                    // cancel(false) lets a task that is already running finish, and only stops one
                    // that has not started yet.
                    pending.cancel(false);
                }
                com.evvelin.xcertplay.hud.HudCache.pendingTask = null;
                com.evvelin.xcertplay.hud.HudCache.executor.execute(new DispatchRunnable(store, lastUpdateValue, hudContext, 6));
            }
        }
        com.evvelin.xcertplay.hud.HudOverlay.update(hudContext, null);
        com.evvelin.xcertplay.hud.HudBridge.init(hudContext);
        com.evvelin.xcertplay.hud.HudBridge.refresh();
        Context networkContext = hudContext.getApplicationContext();
        com.evvelin.xcertplay.network.ConversionFunction networkAction = new com.evvelin.xcertplay.network.ConversionFunction(14);
        com.evvelin.xcertplay.network.NetworkExecutors.background.execute(new MaintenanceTask(networkContext, networkAction, 3));
        // The HUD controller and the cluster mirror each start only when their own permission or
        // setting allows it.
        if (com.evvelin.xcertplay.hud.HudPermissions.isGranted(hudContext)) {
            com.evvelin.xcertplay.hud.HudController.start(hudContext);
        }
        if (com.evvelin.xcertplay.hud.HudSettings.isClusterEnabled(hudContext)) {
            com.evvelin.xcertplay.hud.ClusterMirror.INSTANCE.start(hudContext);
        }
        if (com.evvelin.xcertplay.hud.HudSettings.isDilinkEnabled(hudContext)) {
            Context dilinkContext = hudContext.getApplicationContext();
            // The first known head unit whose package is installed.
            Iterator iterator = com.evvelin.xcertplay.hud.ClusterAdapter.ALL.iterator();
            Object installed;
            while (true) {
                if (!iterator.hasNext()) {
                    installed = null;
                    break;
                }
                installed = iterator.next();
                String packageName = ((com.evvelin.xcertplay.hud.ClusterAdapter) installed).packageName;
                // NameNotFoundException means the package is not installed, so the next head unit
                // is tried. installed stays null when none of ClusterAdapter.ALL is present.
                try {
                    dilinkContext.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                break;
            }
            // Only the DILINK3 adapter needs the HUD bridge set up here. Any other adapter found,
            // or none, does nothing.
            if ((com.evvelin.xcertplay.hud.ClusterAdapter) installed == com.evvelin.xcertplay.hud.ClusterAdapter.DILINK3) {
                HudAction hudAction = new HudAction(dilinkContext, 12);
                // The bridge is set up and the hudAction queued only when it is not ready yet, so
                // a repeated open does not queue it again.
                if (!com.evvelin.xcertplay.hud.HudBridge.isReady(dilinkContext)) {
                    com.evvelin.xcertplay.hud.HudBridge.init(dilinkContext);
                    com.evvelin.xcertplay.hud.HudBridge.executor.execute(new com.evvelin.xcertplay.fisker.TaskRunnable(5, hudAction));
                }
            }
        }
        // The cluster projection check is skipped while the CarPlay background session is active.
        if (!CarPlayBackgroundSession.INSTANCE.isActive()) {
            Context clusterContext = screens.getApplicationContext();
            boolean skipClusterRestore = Platform.skipClusterRestore;
            boolean projectionHeld = clusterContext.getSharedPreferences("xcertplay_airplay", 0)
                    .getBoolean("geely_cluster_projection_held", false);
            boolean projectionEnabled = SettingsHelper.isClusterEnabled(clusterContext);
            Object readable;
            try {
                readable = Platform.canReadClusterProjection();
            } catch (Throwable e) {
                readable = new FailureResult(e);
            }
            Boolean no = Boolean.FALSE;
            // If canReadClusterProjection() throws, the result counts as false, which leads to
            // FORGET below.
            boolean canRead = (Boolean) (readable instanceof FailureResult ? no : readable);
            ClusterProjectionAction clusterAction;
            // Decision table, used only when restore is not skipped, the held flag is set and
            // projection is off in the settings: unreadable leads to FORGET, screen status TRUE to
            // HAND_BACK, FALSE to FORGET, and null to NONE.
            if (!skipClusterRestore && projectionHeld && !projectionEnabled) {
                if (!canRead) {
                    clusterAction = ClusterProjectionAction.FORGET;
                } else {
                    Boolean projectionOn = UiHelper.getDimProjectScreenStatus2();
                    if (q31.i(projectionOn, Boolean.TRUE)) {
                        clusterAction = ClusterProjectionAction.HAND_BACK;
                    } else if (q31.i(projectionOn, no)) {
                        clusterAction = ClusterProjectionAction.FORGET;
                    } else {
                        if (projectionOn != null) {
                            Unreachable.noWhenBranchMatched();
                            return;
                        }
                        clusterAction = ClusterProjectionAction.NONE;
                    }
                }
            } else {
                clusterAction = ClusterProjectionAction.NONE;
            }
            switch (clusterAction) {
                case NONE:
                    break;
                // FORGET clears the held flag so a later open does not check again. HAND_BACK
                // turns the projection off and leaves the flag as it is.
                case FORGET:
                    clusterContext.getSharedPreferences("xcertplay_airplay", 0).edit()
                            .putBoolean("geely_cluster_projection_held", false).apply();
                    break;
                case HAND_BACK:
                    Log.i("DiPlay-Cluster", "dim projection: handing back a projection left on by a previous run");
                    UiHelper.notifyDimProjectScreenSwitch2(clusterContext, false);
                    break;
                default:
                    Unreachable.noWhenBranchMatched();
                    return;
            }
        }
        com.evvelin.xcertplay.telecom.CallMonitor callMonitor = com.evvelin.xcertplay.telecom.CallMonitor.INSTANCE;
        Context telecomContext = screens.getApplicationContext();
        callMonitor.start(telecomContext);
        // The session starts before authentication is loaded. A load failure is logged and stored
        // as a readable message in authError, and startup goes on.
        screens.startSession();
        Object authResult;
        try {
            Platform platform = Platform.INSTANCE;
            platform.loadAuthentication(screens, SettingsHelper.getSigningTarget(screens));
            authResult = c53.a;
        } catch (Throwable e) {
            authResult = new FailureResult(e);
        }
        Throwable authFailure = ResultUnwrap.exceptionOrNull(authResult);
        String authError;
        if (authFailure != null) {
            Log.e("DiPlaySetup", "CarPlay authentication could not be loaded", authFailure);
            authError = screens.getString(R.string.setup_error_auth);
        } else {
            authError = null;
        }
        screens.authError = authError;
        // Each restored value falls back to a default when there is no saved state: false for the
        // flags, and OVERVIEW for the category.
        screens.pendingCarHotspot = savedInstanceState != null ? savedInstanceState.getBoolean("pending_car_hotspot") : false;
        screens.bydAdvanced = savedInstanceState != null ? savedInstanceState.getBoolean("byd_vehicle_advanced") : false;
        SettingsPage category;
        if (savedInstanceState != null) {
            String categoryName = savedInstanceState.getString("settings_category");
            if (categoryName != null) {
                Object parsed;
                try {
                    // valueOf throws on a name that is not a SettingsPage, e.g. a name from an
                    // older enum. That failure becomes null, then OVERVIEW here, while the return
                    // category further down stays null.
                    parsed = SettingsPage.valueOf(categoryName);
                } catch (Throwable e) {
                    parsed = new FailureResult(e);
                }
                category = (SettingsPage) (parsed instanceof FailureResult ? null : parsed);
                if (category == null) {
                    category = SettingsPage.OVERVIEW;
                }
            } else {
                category = SettingsPage.OVERVIEW;
            }
        } else {
            category = SettingsPage.OVERVIEW;
        }
        screens.settingsCategory = category;
        SettingsPage returnCategory;
        String returnName;
        if (savedInstanceState != null && (returnName = savedInstanceState.getString("connection_settings_return_category")) != null) {
            Object parsed;
            try {
                parsed = SettingsPage.valueOf(returnName);
            } catch (Throwable e) {
                parsed = new FailureResult(e);
            }
            returnCategory = (SettingsPage) (parsed instanceof FailureResult ? null : parsed);
        } else {
            returnCategory = null;
        }
        screens.connectionReturnCategory = returnCategory;
        screens.setupStep = savedInstanceState != null ? savedInstanceState.getInt("setup_step")
                : com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable() ? 1 : 0;
        screens.setupFromSettings = savedInstanceState != null ? savedInstanceState.getBoolean("setup_from_settings") : false;
        screens.bootOverlayReturn = savedInstanceState != null ? savedInstanceState.getBoolean("boot_overlay_return") : false;
        String page;
        // Page precedence: saved page, then the intent's page, then setup for a first run (no auth
        // error, guide not seen, no stored phone address), then home.
        if (savedInstanceState == null || (page = savedInstanceState.getString("page")) == null) {
            page = UiHelper.pageFromIntent(autoPage);
            if (page == null) {
                if (screens.authError == null) {
                    boolean guideSeen = screens.getSharedPreferences("diplay", 0).getBoolean("setup_guide_seen", false);
                    boolean hasPhone = screens.getSharedPreferences("diplay", 0).getString("phone_address", null) != null;
                    if (!guideSeen && !hasPhone) {
                        page = "setup";
                    } else {
                        page = "home";
                    }
                } else {
                    page = "home";
                }
            }
        }
        screens.page = page;
        // The cast assumes the screens' host is a HostActions. A host with no controller is
        // treated as over CarPlay, so the wallpaper is hidden.
        CarPlayOverlay hostOverlay = ((HostActions) screens.host).host.screenController;
        if (hostOverlay != null ? hostOverlay.overCarPlay : true) {
            screens.wallpaperVisible = false;
        }
        screens.refreshUi();
        // A restored instance does not handle the intent again, so an action already run before
        // the save is not repeated.
        if (savedInstanceState == null) {
            screens.handleIntent(autoPage);
        }
        screens.syncPage();
        if (q31.i(screens.page, "wireless-recovery")) {
            screens.page = "home";
            screens.refreshUi();
            screens.startWirelessRecovery();
        }
        if (screens.wantsCarPlay(autoPage)) {
            if (screens.wallpaperVisible) {
                screens.wallpaperVisible = false;
                screens.onWallpaperHidden();
            }
            screens.handler.post(new com.evvelin.xcertplay.DispatchRunnable(16, screens));
        }
        // The setup calls above can close or replace the session, so the presenter is attached and
        // the open logged only when this session is still current and still attached.
        if (this.screenSession == fresh && this.attachedToCarPlay) {
            if (isHostResumed()) {
                fresh.attach();
            }
            log.invoke("Screens in the CarPlay window: " + displayLabel
                    + " (" + describeState() + "); session, size and view area unchanged");
        }
    }

    /**
     * Closes the screens and removes the overlay; does nothing when it is not open.
     */
    public final void close(String reason) {
        // A second close(), or one before any open(), returns here without detaching, logging or
        // calling closeListener.
        if (!attachedToCarPlay) return;
        attachedToCarPlay = false;
        SwipeDismissHandler swipeAway = overlayView.getSwipeAway$common();
        // A swipe that is already dismissing is left alone. Otherwise the spring and settle
        // animations are stopped and the view is put back at translation 0, so a later open starts
        // from a settled panel.
        if (swipeAway == null || !swipeAway.dismissing) {
            if (swipeAway != null) {
                SpringAnimation s = swipeAway.springAnimation;
                if (s != null) s.cancel();
                ValueAnimator animator = swipeAway.settleAnimator;
                if (animator != null) animator.cancel();
                swipeAway.settleAnimator = null;
                swipeAway.dismissing = false;
                swipeAway.dragging = false;
                swipeAway.reset();
                View v = (View) swipeAway.viewSupplier.invoke();
                if (v != null) v.setTranslationY(0f);
            }
        }
        // Touch pass-through and the picture route are reset, so updateTouchPassThrough() can turn
        // pass-through on again after the next attachTo().
        touchesPassThrough = false;
        overlayView.setPicture$common(null);

        try {
            com.evvelin.xcertplay.screens.ScreenPresenter session = screenSession;
            // Detach errors are swallowed, so the view removal, the soft-input restore and
            // closeListener still run.
            if (session != null) session.detach();
        } catch (Throwable ignored) { /* best-effort */ }

        // Stop mirroring the CarPlay picture.
        glassPicture.cancel();
        // The shared instance is cleared only when it is still this overlay's mirror, so another
        // overlay's mirror is left in place.
        if (TextureMirror.instance == glassPicture) {
            TextureMirror.instance = null;
        }
        View overlayView = this.overlayView;
        ViewParent parent = overlayView.getParent();
        ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (vg != null) vg.removeView(overlayView);

        // Restore the soft input mode the window had before the overlay was attached.
        Number savedSoftInputMode = this.savedSoftInputMode;
        // A null value means attachTo() found no window, so there is nothing to restore.
        if (savedSoftInputMode != null) {
            int old = savedSoftInputMode.intValue();
            Window window = activity.getWindow();
            if (window != null) window.setSoftInputMode(old);
        }
        this.savedSoftInputMode = null;

        log.invoke("Screens closed (" + reason + "); touches back to CarPlay");
        closeListener.invoke(reason);
    }

    /**
     * Which background the overlay is currently on. Over CarPlay without pictureBehind the
     * wallpaper look is shown while CarPlay keeps running underneath.
     */
    public final String describeState() {
        return (!overCarPlay) ? "over the wallpaper"
                : (pictureBehind ? "over CarPlay's picture"
                : "over the wallpaper, CarPlay running under it (Settings background)");
    }

    /** Whether the open overlay is fully transparent over the live CarPlay picture. */
    public final boolean isTouchPassThroughNeeded() {
        // Example: with pictureBehind and the CAN reader available, applyCarPlayState() sets alpha
        // 0, so this returns true. With the 0.45 dim the alpha is 115, so it returns false. A
        // background that is not a ColorDrawable counts as alpha 0.
        if (!attachedToCarPlay || !overCarPlay || !pictureBehind) return false;
        Drawable background = overlayView.getBackground();
        ColorDrawable solid = background instanceof ColorDrawable ? (ColorDrawable) background : null;
        return Color.alpha(solid != null ? solid.getColor() : 0) == 0;
    }

    public final void updateTouchPassThrough() {
        // One-way switch: this only turns pass-through on and logs once. Only close() turns it off
        // again.
        if (touchesPassThrough || !isTouchPassThroughNeeded()) return;
        touchesPassThrough = true;
        log.invoke("Settings over CarPlay: touches outside the panel go to CarPlay");
    }

    /**
     * Called when the CarPlay picture appears or goes away. It does nothing while closed, without
     * a session, or when the background is already the requested one.
     */
    public final void onCarPlayPictureChanged(boolean overCarPlay) {
        com.evvelin.xcertplay.screens.ScreenPresenter session = screenSession;
        if (!attachedToCarPlay || session == null || this.overCarPlay == overCarPlay) return;
        boolean previousPictureBehind = pictureBehind;
        applyCarPlayState(overCarPlay);
        // The UI is refreshed only when pictureBehind actually flips. E.g. going from over CarPlay
        // to not, with the preference turning the picture off, keeps it false both times, so
        // nothing is redrawn.
        if (pictureBehind == previousPictureBehind) return;
        session.activity.refreshUi();
        updateTouchPassThrough();
        String message = pictureBehind
                ? "Settings over CarPlay: live picture now behind (first frame)"
                : ("Settings over CarPlay: picture gone, wallpaper look again (" + describeState() + ")");
        log.invoke(message);
    }

    /** Whether the live picture belongs behind the screens for the given background. */
    public final boolean shouldShowPicture(boolean overCarPlay) {
        // A true result from preferenceProvider keeps the picture off even over CarPlay.
        return overCarPlay && !(Boolean) preferenceProvider.invoke();
    }

    /**
     * Keeps state, translucent backdrop, live-picture route and callback route from changing
     * independently.
     */
    public final void applyCarPlayState(boolean overCarPlay) {
        this.overCarPlay = overCarPlay;
        pictureBehind = shouldShowPicture(overCarPlay);
        int alpha = 0;
        if (pictureBehind) {
            // The dim level is 0 with the CAN reader and 0.45 without it. 0.45 * 255 + 0.5 =
            // 115.25, truncated to 115, so the backdrop is black with alpha 115 (0x73000000).
            // Without the picture the alpha stays 0 and the backdrop is fully transparent.
            float dim = MathUtils.clamp(com.evvelin.xcertplay.fisker.FiskerCanReader.INSTANCE.isAvailable()
                    ? 0f : 0.45f, 0f, 1f);
            alpha = (int) ((dim * 255f) + 0.5f);
        }
        overlayView.setBackgroundColor(alpha << 24);
        overlayView.setPicture$common(pictureBehind ? glassPicture : null);
        if (pictureBehind) {
            TextureMirror.instance = glassPicture;
            // While detached, only the route is set. attachTo() starts the frame loop once the
            // view is on a panel.
            if (attachedToCarPlay) glassPicture.startFrameLoop(overlayView, log, "Settings over CarPlay glass");
        } else {
            // Turning the picture off stops the mirror as well, so it does not keep reading frames
            // while nothing shows them.
            glassPicture.cancel();
            if (TextureMirror.instance == glassPicture) TextureMirror.instance = null;
        }
    }

    public final void attachTo(ViewGroup panelRoot) {
        View v = overlayView;
        ViewParent parent = v.getParent();
        ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // The view is removed from any earlier parent first, since a view with a parent cannot be
        // added to another one.
        if (vg != null) vg.removeView(v);
        panelRoot.addView(v, new FrameLayout.LayoutParams(-1, -1));

        // While attached, the keyboard neither resizes nor pans the window.
        Window window = activity.getWindow();
        if (window != null) {
            // Overwritten on every attach, and restored and cleared by close().
            savedSoftInputMode = window.getAttributes().softInputMode;
            // Clears the adjust bits (SOFT_INPUT_MASK_ADJUST, 0xF0) and sets
            // SOFT_INPUT_ADJUST_NOTHING (0x30), while the state bits stay as they were.
            window.setSoftInputMode((window.getAttributes().softInputMode & ~0x000000F0) | 0x30);
        }
        // Set before the frame loop starts and before pass-through is checked, because
        // isTouchPassThroughNeeded() returns false while detached.
        attachedToCarPlay = true;

        if (pictureBehind) {
            this.glassPicture.startFrameLoop(this.overlayView, log, "Settings over CarPlay glass");
        }
        // Insets are requested again so the overlay's listener applies them to the new parent.
        overlayView.requestApplyInsets();
        updateTouchPassThrough();
    }

    public final boolean isHostResumed() {
        Activity activity = this.activity;
        LifecycleSource owner = activity instanceof LifecycleSource ? (LifecycleSource) activity : null;
        // Hosts that are not lifecycle owners, or that have no lifecycle, count as resumed. Otherwise the state
        // must be at least RESUMED.
        if (owner == null) return true;
        HostLifecycleRegistry lifecycle = owner.getLifecycle();
        // States at or after RESUMED in enum order count as resumed. A missing lifecycle counts as
        // resumed too.
        return lifecycle == null || lifecycle.state.compareTo(LifecycleState.RESUMED) >= 0;
    }
}
