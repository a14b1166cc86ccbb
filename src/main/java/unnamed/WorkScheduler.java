package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs enqueued work in this process: each piece runs on a worker thread once its delay has
 * passed and its constraints hold, and is retried or repeated as its spec says. Work waiting for
 * a network runs as soon as one connects; other waiting work is checked again every minute.
 */
public final class WorkScheduler {
    public static final String TAG = "WM-WorkScheduler";
    private static final long RECHECK_MILLIS = 60000L;
    private static WorkScheduler instance;
    public final Context context;
    public final WorkConfiguration configuration = new WorkConfiguration();
    /** The schedulers work is handed to: this one. */
    public final List<WorkScheduler> schedulers = Collections.singletonList(this);
    /** Database of WorkManager's persisted runtime; this scheduler keeps its work in memory. */
    public WorkDatabase database;
    public final HashMap<String, WorkRecord> specs = new HashMap<>();
    public final HashMap<String, List<String>> names = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(WorkScheduler::daemon);
    private final ScheduledExecutorService workers;
    private final ArrayList<String> waiting = new ArrayList<>();
    private boolean networkCallbackRegistered;

    private WorkScheduler(Context context) {
        this.context = context;
        this.workers = Executors.newScheduledThreadPool(configuration.maxRunning, WorkScheduler::daemon);
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    }

    public static synchronized WorkScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new WorkScheduler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Enqueues the chain's requests, unless unfinished work holds its name and the policy keeps it. */
    public final synchronized void enqueue(WorkChain chain) {
        List<String> existing = names.get(chain.name);
        if (existing != null && chain.policy == DuplicatePolicy.KEEP) {
            for (String specId : existing) {
                WorkRecord spec = specs.get(specId);
                if (spec != null && !spec.state.isFinished()) {
                    return;
                }
            }
        }
        List<String> ids = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Object request : chain.requests) {
            WorkRecord spec = ((OneTimeRequest) request).workSpec;
            spec.state = wc3.ENQUEUED;
            spec.lastEnqueueTime = now;
            specs.put(spec.id, spec);
            ids.add(spec.id);
            schedule(spec, spec.initialDelay);
        }
        names.put(chain.name, ids);
    }

    /** Cancels the work with this id; a run in progress finishes but is not repeated. */
    public final synchronized void cancel(String workSpecId) {
        WorkRecord spec = specs.get(workSpecId);
        if (spec != null && !spec.state.isFinished()) {
            spec.state = wc3.CANCELLED;
        }
        waiting.remove(workSpecId);
    }

    public final synchronized wc3 stateOf(String workSpecId) {
        WorkRecord spec = specs.get(workSpecId);
        return spec != null ? spec.state : null;
    }

    private void schedule(WorkRecord spec, long delayMillis) {
        spec.scheduleRequestedAt = System.currentTimeMillis();
        timer.schedule(() -> startIfReady(spec.id), Math.max(delayMillis, 0L), TimeUnit.MILLISECONDS);
    }

    private synchronized void startIfReady(String specId) {
        WorkRecord spec = specs.get(specId);
        if (spec == null || spec.state != wc3.ENQUEUED) {
            return;
        }
        if (!constraintsMet(spec.constraints)) {
            if (!waiting.contains(specId)) {
                waiting.add(specId);
            }
            watchNetwork();
            timer.schedule(() -> startIfReady(specId), RECHECK_MILLIS, TimeUnit.MILLISECONDS);
            return;
        }
        waiting.remove(specId);
        spec.state = wc3.RUNNING;
        workers.execute(() -> run(spec));
    }

    private synchronized void recheckWaiting() {
        for (String specId : new ArrayList<>(waiting)) {
            startIfReady(specId);
        }
    }

    private void watchNetwork() {
        if (networkCallbackRegistered) {
            return;
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        if (connectivity == null) {
            return;
        }
        connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                recheckWaiting();
            }
        });
        networkCallbackRegistered = true;
    }

    public final boolean constraintsMet(WorkConstraints constraints) {
        if (constraints.requiredNetworkType != RequiredNetworkType.NOT_REQUIRED || constraints.requiredNetwork.request != null) {
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            Network network = connectivity != null ? connectivity.getActiveNetwork() : null;
            NetworkCapabilities caps = network != null ? connectivity.getNetworkCapabilities(network) : null;
            if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return false;
            }
            if (constraints.requiredNetwork.request != null && !constraints.requiredNetwork.request.canBeSatisfiedBy(caps)) {
                return false;
            }
        }
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        boolean charging = battery != null && battery.isCharging();
        if (constraints.requiresCharging && !charging) {
            return false;
        }
        // Battery is low at 15 % or less while not charging.
        if (constraints.requiresBatteryNotLow && !charging && battery != null
                && battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= 15) {
            return false;
        }
        PowerManager power = context.getSystemService(PowerManager.class);
        if (constraints.requiresDeviceIdle && (power == null || !power.isDeviceIdleMode())) {
            return false;
        }
        // Storage is low below 5 % free space.
        return !constraints.requiresStorageNotLow
                || context.getFilesDir().getUsableSpace() * 20 >= context.getFilesDir().getTotalSpace();
    }

    private void run(WorkRecord spec) {
        la1 result;
        try {
            Class<?> workerClass = Class.forName(spec.workerClassName, true, context.getClassLoader());
            WorkerParameters parameters = new WorkerParameters();
            parameters.runAttemptCount = spec.runAttemptCount;
            Worker worker = (Worker) workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(context, parameters);
            result = worker.c();
        } catch (Throwable th) {
            Log.e(TAG, "Worker " + spec.workerClassName + " failed for " + spec.id, th);
            result = new ia1();
        }
        finish(spec, result);
    }

    private synchronized void finish(WorkRecord spec, la1 result) {
        if (spec.state == wc3.CANCELLED) {
            return;
        }
        if (result instanceof ja1) {
            spec.runAttemptCount++;
            spec.state = wc3.ENQUEUED;
            schedule(spec, spec.backoffDelay());
        } else if (spec.isPeriodic()) {
            // A repeating request starts its next period whatever this run's outcome.
            spec.runAttemptCount = 0;
            spec.periodCount++;
            spec.state = wc3.ENQUEUED;
            schedule(spec, spec.intervalDuration);
        } else if (result instanceof ka1) {
            spec.output = ((ka1) result).a;
            spec.state = wc3.SUCCEEDED;
        } else {
            spec.state = wc3.FAILED;
        }
    }

    /** Looks again at the work waiting for its constraints. */
    public final void recheck() {
        recheckWaiting();
    }
}
