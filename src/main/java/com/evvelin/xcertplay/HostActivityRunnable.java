package com.evvelin.xcertplay;

/**
 * Host updates run later on the host's threads, chosen by kind: 7 refreshes the window state,
 * 9 the overlay visibility, 10 the theme colours (after a glass palette change), 12 the video
 * surfaces. Kind 20 runs on RecentAppsLoader's queue: it loads the recent apps and hands them
 * to the quick menu open at that moment.
 */
public final class HostActivityRunnable implements Runnable {
    public final int kind;
    public final CarPlayHostActivity activity;

    public HostActivityRunnable(int kind, CarPlayHostActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CarPlayHostActivity activity = this.activity;
        switch (this.kind) {
            case 7:
                activity.refreshWindowState();
                return;
            case 9:
                activity.updateOverlayVisibility();
                return;
            case 10:
                activity.applyThemeColors();
                return;
            case 12:
                activity.updateSurfaceState();
                return;
            default: {
                // The generation and menu are taken before loading, so a menu closed or reopened
                // meanwhile drops the result.
                int generation = activity.fallbackTimerGeneration;
                QuickMenuBar menuBar = activity.quickMenuLayout;
                FlaggedList apps = RecentAppsLoader.loadRecentApps(activity, activity.dpToPx(48));
                activity.runOnUiThread(new DeferredActionRunnable(activity, generation, menuBar, apps, 0));
            }
        }
    }
}
