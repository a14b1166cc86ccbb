/*
 * The job run() performs is picked by kind. The path-list constructor sets kind 0, which scans APK
 * files, caches the answer and reports it through the callback. The Context constructor sets kind
 * 1, which queues a feedback report, sends it over a chosen route and shows the outcome on a
 * SettingsActivity, or else through a notification or listener. Both jobs share DexScanner's
 * static maps and lock on each map itself, so any other code that reads those maps must take the
 * same locks.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import unnamed.ValueSource;
import com.evvelin.xcertplay.transport.TransportUtils;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.ConstantOutcome;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.ReportItem;
import com.evvelin.xcertplay.update.SendResult;
import com.evvelin.xcertplay.update.NoUpdate;
import com.evvelin.xcertplay.update.NetworkRoute;
import com.evvelin.xcertplay.update.SentOutcome;
import com.evvelin.xcertplay.update.PendingReportScheduler;
import com.evvelin.xcertplay.update.SendOutcome;
import com.evvelin.xcertplay.update.UpdateLogger;
import com.evvelin.xcertplay.update.UpdateNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ActivityRef;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.DispatchAdapter;
import unnamed.DispatchRunnable2;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.UnaryFunction;

// Kind 0 scans APK files for a Pulse action; any other kind saves and sends a feedback report
public final class BackgroundTask implements Runnable {
    /**
     * The value is set only by a constructor: 0 by the callback constructor and 1 by the Context
     * constructor. run() treats any non-zero value as the feedback job.
     */
    public final int kind;
    /**
     * These seven Object slots hold different types per kind. For example, source is the path list
     * for kind 0 but a route lookup function for kind 1, and holder is SharedPreferences or an
     * ActivityRef. run() casts each slot back, so a constructor and its run() branch must agree on
     * which value goes in which slot.
     */
    public final Object owner;
    public final String label;
    public final Object detail;
    public final String key;
    public final String entry;
    public final Object source;
    public final Object holder;

    /**
     * Builds the feedback job. run() casts holder's activity to SettingsActivity, so any other
     * activity type counts as "not shown" and falls back to the notification or listener path.
     */
    public BackgroundTask(Context owner, String label, ValueSource detail, String key, String entry, UnaryFunction source, ActivityRef holder) {
        kind = 1;
        this.owner = owner;
        this.label = label;
        this.detail = detail;
        this.key = key;
        this.entry = entry;
        this.source = source;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    HostActivityCallback callback = (HostActivityCallback) this.owner;
                    String action = this.label;
                    ArrayList paths = (ArrayList) this.source;
                    String cacheKey = key;
                    SharedPreferences prefs = (SharedPreferences) this.holder;
                    String prefKey = this.entry;
                    String prefix = (String) this.detail;
                    try {
                        // This start time covers the scan and the cache writes. Its elapsed value
                        // appears in the callback message.
                        long nanoTime = System.nanoTime();
                        Object result;
                        try {
                            DispatchAdapter scan = DexScanner.apksNameFn;
                            ArrayList files = new ArrayList<>(Collections2.sizeOf(paths));
                            int size = paths.size();
                            int index = 0;
                            while (index < size) {
                                Object path = paths.get(index);
                                index++;
                                files.add(new File((String) path));
                            }
                            result = (Boolean) scan.invoke(files, "com.retechimagine.pulse.action.SCU_CHARGE_GUN");
                        } catch (Throwable e) {
                            result = new FailureResult(e);
                        }
                        Boolean known = (Boolean) (result instanceof FailureResult ? Boolean.FALSE : result);
                        int knownFlag = known.booleanValue() ? 1 : 0;
                        HashMap results = DexScanner.scanResults;
                        // Other threads read this map, so the write locks the map object itself.
                        synchronized (results) {
                            results.put(cacheKey, known);
                        }
                        // Prefs are optional. The stored value is the prefix, a bar, then 1 or 0:
                        // a hit with prefix "abc" stores "abc|1". Editing errors are swallowed so
                        // that the callback still runs.
                        if (prefs != null) {
                            try {
                                SharedPreferences.Editor editor = prefs.edit();
                                if (editor != null) {
                                    SharedPreferences.Editor updated = editor.putString(prefKey, prefix + "|" + knownFlag);
                                    if (updated != null) {
                                        updated.apply();
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // Nanoseconds are converted by integer division: 12,700,000 ns prints as
                        // 12 ms.
                        callback.accept("Pulse action " + action + ": " + (knownFlag != 0 ? "known" : "not in this Pulse")
                                + " (APK scanned in " + (System.nanoTime() - nanoTime) / 1000000L
                                + " ms; applies at the next connection)");
                    } finally {
                        // Removing the key in finally happens even if the callback throws, so a
                        // later request for the same key can start a new scan instead of being
                        // seen as in flight.
                        HashSet pending = DexScanner.inFlight;
                        synchronized (pending) {
                            pending.remove(cacheKey);
                        }
                    }
                    return;
                }
            default:
                {
                    Context context = (Context) this.owner;
                    String text = this.label;
                    ValueSource valueSource = (ValueSource) this.detail;
                    String reportKey = key;
                    String reportEntry = this.entry;
                    UnaryFunction routeLookup = (UnaryFunction) this.source;
                    ActivityRef activityRef = (ActivityRef) this.holder;
                    Object outcome;
                    try {
                        // The monotonic clock times only the save step. The report itself is
                        // stamped with wall-clock time on the next line.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The report is merged into the queue before any send is tried, so it is
                        // saved even when sending later throws.
                        ReportItem report = FeedbackQueue.mergeAndQueue(context,
                                TransportUtils.createReportRecord(text, (String) valueSource.get(), reportKey, reportEntry,
                                System.currentTimeMillis()));
                        UpdateLogger logger = UpdateLogger.INSTANCE;
                        UpdateLogger.logAndNotify(logger,
                                "Feedback: report saved in "
                                .concat(FeedbackQueue.formatDuration(SystemClock.elapsedRealtime() - elapsedRealtime)));
                        // A null selection means the lookup found no usable network. The flag is
                        // then set to false, and the send still goes ahead with
                        // describeNetwork(null) and the route's connection opener.
                        NetworkRoute route = (NetworkRoute) routeLookup.apply(context);
                        PendingReportScheduler.networkAvailable = route.selection != null;
                        TransportUtils.logOfflineStatus(context, route.selection != null);
                        if (route.selection == null) {
                            UpdateLogger.logAndNotify(logger,
                                    "Feedback: no usable internet; trying the default network");
                        }
                        SendOutcome sent = FeedbackQueue.sendFeedback(context, report,
                                FeedbackQueue.describeNetwork(route.selection), route.openConnection);
                        outcome = sent;
                        // This is logged only after sendFeedback returns; an exception skips
                        // straight to the FailureResult.
                        logger.logNetworkChoice("feedback tap", route.networks, route.selection, FeedbackQueue.describeResult(sent));
                    } catch (Throwable e) {
                        outcome = new FailureResult(e);
                    }
                    // The reset runs whether the send succeeded or threw.
                    ChannelHolder.primary.reset();
                    Throwable error = ResultUnwrap.exceptionOf(outcome);
                    if (error != null) {
                        UpdateLogger.logAndNotify(UpdateLogger.INSTANCE,
                                "Feedback: not sent: ".concat(TransportUtils.describeError(error)));
                    }
                    boolean failed = outcome instanceof FailureResult;
                    // On failure result is null, so the queued check below is false and no retry
                    // is scheduled.
                    SendOutcome result = (SendOutcome) (failed ? null : outcome);
                    if (ContentEquality.areEqual(result, ConstantOutcome.queued)) {
                        PendingReportScheduler.schedulePending(PendingReportScheduler.INSTANCE, context);
                    }
                    // The second argument is true exactly when no exception reached outcome, even
                    // if the send was only queued.
                    FiskerAnalytics.pause(PauseReason.FEEDBACK, !failed);
                    Object shown;
                    try {
                        SendResult feedbackResult = new SendResult(result, ResultUnwrap.exceptionOf(outcome));
                        SettingsActivity activity = (SettingsActivity) activityRef.activity;
                        // Visibility is sampled before the post, and the runnable is posted either
                        // way. A null ref or a non-SettingsActivity throws here, which makes shown
                        // a FailureResult that counts as not shown.
                        int visible = !activity.isActivityFinishing() && !activity.isActivityDestroyed() ? 1 : 0;
                        activity.runOnUi(new DispatchRunnable2(24, activity, feedbackResult));
                        shown = visible != 0;
                    } catch (Throwable e) {
                        shown = new FailureResult(e);
                    }
                    boolean wasShown = (Boolean) (shown instanceof FailureResult ? Boolean.FALSE : shown);
                    // Fall back to a notification when the screen could not show the result
                    if (!wasShown && result instanceof SentOutcome) {
                        try {
                            // Only the delivered outcome carries the number and added values the
                            // notification needs. A notification failure is ignored so that run()
                            // completes.
                            UpdateNotifier.showFeedbackNotification(((SentOutcome) result).sent.number, context,
                                    ((SentOutcome) result).sent.added);
                        } catch (Throwable ignored) {
                        }
                    } else {
                        // When not shown and not delivered, the listener, if set, gets
                        // NoUpdate, which resets the feedback state. When shown, nothing more happens.
                        try {
                            if (!wasShown) {
                                DisplaySettingsHandler listener = UpdateNotifier.listener;
                                if (listener != null) {
                                    listener.invoke(NoUpdate.INSTANCE);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Builds the APK scan job. The caller is expected to have added key to DexScanner.inFlight,
     * since run() removes it in finally.
     */
    public BackgroundTask(HostActivityCallback owner, String label, ArrayList source, String key, SharedPreferences holder, String entry, String detail) {
        kind = 0;
        this.owner = owner;
        this.label = label;
        this.source = source;
        this.key = key;
        this.holder = holder;
        this.entry = entry;
        this.detail = detail;
    }
}
