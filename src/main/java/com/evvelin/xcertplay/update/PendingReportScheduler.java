/*
 * Schedules a one-off PendingOnlineWorker that needs a connected network, so pending feedback is
 * delivered once one is available. schedulePending first makes sure a connectivity callback is
 * registered. It then checks hasPendingReports and, only if something waits, enqueues the work
 * under a fixed unique name with the KEEP policy. registerCallback registers at most once per
 * process, guarded by an AtomicBoolean that is reset on failure so a later call can retry. After
 * registering, it queues a task on a single-thread executor.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import com.evvelin.xcertplay.ExtensionFileFilter;
import com.evvelin.xcertplay.backup.BackgroundTask;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BackoffMode;
import unnamed.DuplicatePolicy;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.OneTimeRequest;
import unnamed.OneTimeRequestBuilder;
import unnamed.RequiredNetwork;
import unnamed.RequiredNetworkType;
import unnamed.ResultUnwrap;
import unnamed.Unit;
import unnamed.WorkChain;
import unnamed.WorkConstraints;
import unnamed.WorkRequestBuilder;
import unnamed.WorkScheduler;

public final class PendingReportScheduler {

    public static volatile boolean networkAvailable;
    public static volatile String pendingTag;
    public static final PendingReportScheduler INSTANCE = new PendingReportScheduler();
    public static final PendingReportScheduler instance = INSTANCE;

    private static final String TAG = "CoastPlay-Pending";
    private static final String UNIQUE_NAME = "coastplay-pending-online";
    public static final AtomicBoolean scheduling = new AtomicBoolean(false);
    public static final AtomicBoolean callbackRegistered = new AtomicBoolean(false); // колбэк регистрируется один раз на процесс
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));

    /** Есть ли сейчас что то на отправку: файлы в очереди фидбека или ожидание у HelperBridge. */
    public static boolean hasPendingReports(Context context) {
        // Queue files count only when FeedbackSender.hasToken() is true. Without a token, the
        // answer comes from FeedbackQueue.hasWantedUpdate alone.
        if (FeedbackSender.hasToken()) {
            File dir = new File(context.getFilesDir(), "feedback-queue");
            File[] files = dir.listFiles(new ExtensionFileFilter(3));
            int count;
            // listFiles returns null when the directory is missing or unreadable, and that case
            // counts as zero files.
            if (files != null) {
                count = files.length;
            } else {
                count = 0;
            }
            if (count > 0) {
                return true;
            }
        }
        if (!FeedbackQueue.hasWantedUpdate(context)) {
            return false;
        }
        return true;
    }

    public static OneTimeRequest buildPendingWork() {
        WorkRequestBuilder builder = new OneTimeRequestBuilder(PendingOnlineWorker.class);
        Object defaultNetwork = RequiredNetwork.DEFAULT;
        LinkedHashSet set = new LinkedHashSet<>();
        RequiredNetwork input = new RequiredNetwork(null);
        Set triggers = Collections2.toSet(set);
        Object defaultConstraints = WorkConstraints.NONE;
        // Requires a connected network. The four false flags, the two -1 values and the empty
        // trigger set are passed through unchanged.
        builder.workSpec.constraints = new WorkConstraints( // воркер запускается только при наличии сети
                input,
                RequiredNetworkType.CONNECTED,
                false,
                false,
                false,
                false,
                -1L, -1L, triggers
        );
        // Retries back off exponentially, with the delay unit set to seconds.
        return (OneTimeRequest) ((OneTimeRequestBuilder) builder.setBackoff(BackoffMode.EXPONENTIAL, TimeUnit.SECONDS)).build();
    }

    public static void schedulePending(PendingReportScheduler scheduler, Context context) {
        // Registration runs before the pending check and regardless of its result, so the callback
        // is in place even when nothing is queued yet.
        scheduler.registerCallback(context);
        Object result;
        try {
            if (!hasPendingReports(context)) {
                return;
            }
            DuplicatePolicy keep = DuplicatePolicy.KEEP;
            Context app = context.getApplicationContext();
            WorkScheduler workManager = WorkScheduler.getInstance(app);
            List requests = Collections2.listOf(buildPendingWork());
            result = new WorkChain(
                    workManager,
                    UNIQUE_NAME,
                    keep,
                    requests,
                    0
            ).enqueue();
        } catch (Throwable th) {
            result = new FailureResult(th);
        }

        // Only a failure found by ResultUnwrap is logged, at info level; the method returns
        // normally either way.
        Throwable failure = ResultUnwrap.exceptionOf(result);
        if (failure != null) {
            Log.i(TAG, "scheduling unavailable", failure);
        }
    }

    public final void registerAsync(Context context) {
        // A rejected submission or any other Throwable is swallowed, so callers are never
        // interrupted by the executor.
        try {
            executor.execute(new BackgroundTask(15, this, context));
        } catch (Throwable ignored) {
        }
    }

    public final void registerCallback(Context context) {
        AtomicBoolean registered = callbackRegistered;
        // compareAndSet succeeds for exactly one caller. Repeated or concurrent calls return here
        // without registering again.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        Context app = context.getApplicationContext();
        ConnectivityManager connectivityManager = app.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            // Clears the flag so a later call can retry. This path returns before registerAsync,
            // so no background check is queued.
            registered.set(false);
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder().addCapability(12).build(); // 12 = NET_CAPABILITY_INTERNET
        Object result;
        try {
            connectivityManager.registerNetworkCallback(request, new NetworkCallbackHandler(this, app));
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        // A failed registration clears the flag so the next call tries again; registerAsync below
        // still runs in both cases.
        if (ResultUnwrap.exceptionOf(result) != null) {
            registered.set(false);
        }
        // первая проверка — через фоновый поток
        registerAsync(app);
    }
}
