/*
 * Runs the lookup for a launch decision, then hands the result to the main thread. It reads the
 * current foreground package and asks BackgroundConnect which action to take, given that package,
 * this app's own package name and the stored launch preference. It then posts a LaunchDecisionTask
 * carrying the decision to the main handler. Both modes do the same lookup and differ only in
 * which LaunchDecisionTask constructor they call.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import java.util.Set;

import unnamed.FailureResult;
import unnamed.Task;

public final class PackageLookupTask implements Runnable {
    public final int mode;
    public final Context context;
    public final Task callback;

    public PackageLookupTask(Context context, Task task, int mode) {
        this.mode = mode;
        this.context = context;
        this.callback = task;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                Context buildContext = this.context;
                Task callback = this.callback;
                Object c;
                try {
                    ValueFormatter getForegroundApp = BackgroundConnect.cachedState;
                    // Any failure of the lookup is captured as a FailureResult and turned into a
                    // null package below, so a decision is still made and posted.
                    c = (String) getForegroundApp.invoke(buildContext);
                } catch (Throwable error) {
                    c = new FailureResult(error);
                }
                String foregroundPackage = (String) (c instanceof FailureResult ? null : c);
                Set packageSet = BackgroundConnect.systemPackages;
                String buildPackageName = buildContext.getPackageName();
                LookupConfig lookupConfig = new LookupConfig();
                // The foreground package passed here may be null when the lookup failed.
                GateState lookupAction = BackgroundConnect.decideAction(foregroundPackage, buildPackageName, UiUtils.launchPreference(buildContext));
                // The decision task is posted rather than run here, so it executes on the main
                // handler's thread.
                BackgroundConnect.getMainHandler().post(new LaunchDecisionTask(lookupAction, buildContext, callback, foregroundPackage));
                return;
            }
            default: {
                Context buildContext2 = this.context;
                Task callback2 = this.callback;
                Object c2;
                try {
                    c2 = (String) BackgroundConnect.cachedState.invoke(buildContext2);
                } catch (Throwable error) {
                    c2 = new FailureResult(error);
                }
                String finalPackageName = (String) (c2 instanceof FailureResult ? null : c2);
                Set packageSet2 = BackgroundConnect.systemPackages;
                String ownPackageName = buildContext2.getPackageName();
                LookupConfig lookupConfig2 = new LookupConfig();
                GateState lookupAction2 = BackgroundConnect.decideAction(finalPackageName, ownPackageName, UiUtils.launchPreference(buildContext2));
                // Uses the same values as mode 0 in a different argument order, which selects the
                // other LaunchDecisionTask constructor.
                BackgroundConnect.getMainHandler().post(new LaunchDecisionTask(callback2, lookupAction2, buildContext2, finalPackageName));
                return;
            }
        }
    }
}
