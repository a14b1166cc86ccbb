/*
 * Keeps per-device session counts and restart timings in shared preferences and works out how long
 * a recovery must still wait. The untyped slots first and second hold different things depending
 * on the constructor, and each method casts them to what it needs, so an instance must only be
 * used with methods whose casts match how it was built. The Context constructor suits
 * getRestartTime and loadTimes; other methods expect SessionPrefs, a boot id string, a
 * PendingState, or an activity with a callback. computeWaitState reads the boot-bound progress
 * state to choose the phase.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.screens.ScreenHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.ValueTriple;
import unnamed.MathUtils;

public final class SessionTracker {
    public static volatile SessionTracker instance;
    /**
     * Cooldown window in milliseconds (30 s) after the last matching end; volatile, so a write on
     * one thread is seen by the others.
     */
    public static volatile long residualLaunchDelayMs = 30000L;
    /**
     * Window in milliseconds (150 s) for both the stuck phase and the burst phase.
     */
    public static volatile long hardResetDebounceMs = 150000L;
    public static final UiHelper uiHelper = new UiHelper();
    /**
     * Built with the no-argument constructor, so both slots start null.
     */
    public static final SessionTracker shared = new SessionTracker();
    /**
     * Untyped slot; each method casts it to the type it needs, as does second below.
     */
    public Object first;
    public Object second;

    /**
     * first gets the boot id and second the restart preferences, which is the layout
     * getRestartTime and loadTimes read.
     */
    public SessionTracker(Context context) {
        String boot = ActivityHolder.bootId(context);
        first = boot;
        second = context.getApplicationContext().getSharedPreferences("coastplay_bt_restart", 0);
    }

    /**
     * A recorded device matches when there is no current device (null), when the record is
     * unknown, or when it equals UiHelper.canonicalKey of the current one.
     */
    public static boolean matchesIphone(String endIphone, String currentIphone) {
        return currentIphone == null || ContentEquality.areEqual(endIphone, "unknown")
                || ContentEquality.areEqual(endIphone, UiHelper.canonicalKey(currentIphone));
    }

    /**
     * Null input, or input that is blank or exactly unknown after trimming, gives unknown; any
     * other address is trimmed and passed to AndroidUtils.toUpperCaseIn with Locale.ROOT.
     */
    public static String normalizeKey(String address) {
        if (address != null) {
            String trimmed = StringsKt.trim(address).toString();
            if (trimmed != null) {
                if (trimmed.length() <= 0 || trimmed.equals("unknown")) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    Locale locale = Locale.ROOT;
                    return AndroidUtils.toUpperCaseIn(locale, trimmed, locale);
                }
            }
        }
        return "unknown";
    }

    /**
     * A copy is written only when retryUsed is set, so an already clear state causes no preference
     * write.
     */
    public synchronized void clearRetryUsed() {
        ProgressState state = loadState();
        if (state.retryUsed) {
            saveState(ProgressState.copy(state, null, null, false, null, false, 55));
        }
    }

    /** Median of the last seven restart times between 2 s and 60 s; 12 s when none are known. */
    public long medianRestartTime() {
        ArrayList times = loadTimes();
        ArrayList plausible = new ArrayList<>();
        int size = times.size();
        int index = 0;
        while (index < size) {
            Object time = times.get(index);
            index++;
            long value = ((Number) time).longValue();
            // Both bounds are inclusive: 2000 and 60000 ms.
            if (2000L <= value && value < 60001L) {
                plausible.add(time);
            }
        }
        // takeLast runs after filtering, so the seven kept are the last seven plausible entries in
        // stored order; they are sorted only afterwards.
        List sorted = Collections2.sorted(Collections2.takeLast(7, plausible));
        if (sorted.isEmpty()) {
            return 12000L;
        }
        // An even count averages the two middle values with integer division, e.g. 10000 and 15001
        // give 12500.
        int mid = sorted.size() / 2;
        if (sorted.size() % 2 == 1) {
            return ((Number) sorted.get(mid)).longValue();
        }
        long lower = ((Number) sorted.get(mid - 1)).longValue();
        return (((Number) sorted.get(mid)).longValue() + lower) / 2L;
    }

    /**
     * second is cleared before saving, so one pending record is counted at most once; the device's
     * counts are saved back with noPicture one higher, and saveSession stamps them with now.
     */
    public void recordRestart(long now) {
        PendingState pending = (PendingState) second;
        if (pending != null) {
            second = null;
            String iphone = pending.iphone;
            if (iphone != null) {
                Counts counts = loadSession(iphone);
                saveSession(iphone, Counts.copy(counts, 0, 0, 0, 0, counts.noPicture + 1, 0L, 0L, 111), now);
            }
        }
    }

    /**
     * Deletes the normalised key and also drops a pending record for that same key, so
     * recordRestart cannot count a removed session.
     */
    public synchronized void removeSession(String key) {
        SessionPrefs sessionPrefs = (SessionPrefs) this.first;
        String normalized = normalizeKey(key);
        sessionPrefs.context.getSharedPreferences("coastplay_iphone_sessions", 0).edit().remove(normalized).apply();
        PendingState pending = (PendingState) second;
        if (ContentEquality.areEqual(pending != null ? pending.iphone : null, normalizeKey(key))) {
            second = null;
        }
    }

    /**
     * When Counts.parse yields null, zeroed counts are returned, so callers never see null.
     */
    public synchronized Counts loadSession(String key) {
        Counts counts = Counts.parse((String) ((SessionPrefs) first).loadSessions().get(normalizeKey(key)));
        return counts == null ? new Counts(0, 0, 0, 0, 0, 0L, 0L) : counts;
    }

    /**
     * restart_at is returned only when it was stored during the current boot (the boot entry
     * equals first) and is not negative; the -1 default means no value.
     */
    public Long getRestartTime() {
        SharedPreferences prefs = (SharedPreferences) second;
        if (ContentEquality.areEqual(prefs.getString("boot", null), (String) first)) {
            long restartAt = prefs.getLong("restart_at", -1L);
            Long restartTime = restartAt;
            if (restartAt >= 0L) {
                return restartTime;
            }
        }
        return null;
    }

    public void launchRequest(String request) {
        SettingsActivity fragment = (SettingsActivity) second;
        UnaryFunction callback = (UnaryFunction) this.first;
        ScreenHost screenHost = fragment.host;
        // The launcher takes an array, so the single request is wrapped.
        String[] requests = {request};
        RequestCallback requestCallback = new RequestCallback(callback, request, 0);
        // screenHost must be a HostActions. The callback is stored on the activity before
        // launch, so the result can reach it.
        CarPlayHostActivity activity = ((HostActions) screenHost).host;
        activity.carplayConnection = requestCallback;
        activity.requestLauncher.launch(requests);
    }

    /**
     * Synchronized like loadState; clearRetryUsed calls it while already holding this lock, which
     * Java's reentrant monitors allow.
     */
    public synchronized void saveState(ProgressState state) {
        ((SessionPrefs) first).saveCooldown(state);
    }

    /**
     * The key is written as given, while loadSession and removeSession normalise theirs, so
     * callers must pass a normalised key for the record to be found.
     */
    public void saveSession(String key, Counts counts, long now) {
        long firstMillis = counts.firstMillis;
        Long knownFirst = firstMillis;
        if (firstMillis <= 0L) {
            knownFirst = null;
        }
        // A positive firstMillis is kept and otherwise becomes now, and the other time field is
        // always set to now, e.g. firstMillis 0 saved at 5000 stores 5000 in both.
        Counts updated = Counts.copy(counts, 0, 0, 0, 0, 0, knownFirst != null ? knownFirst.longValue() : now, now, 31);
        SessionPrefs sessionPrefs = (SessionPrefs) this.first;
        String serialized = updated.serialize();
        sessionPrefs.context.getSharedPreferences("coastplay_iphone_sessions", 0).edit().putString(key, serialized).apply();
    }

    /**
     * A stored state from another boot (its boot differs from second, the current boot id here) is
     * ignored, and a fresh state with no ends and an unknown stuck device is returned instead.
     */
    public synchronized ProgressState loadState() {
        ProgressState state = ((SessionPrefs) first).loadCooldown();
        if (state != null) {
            if (!state.boot.equals((String) second)) {
                state = null;
            }
            if (state != null) {
                return state;
            }
        }
        state = new ProgressState((String) second, EmptyIterable.INSTANCE, null, false, "unknown", true);
        return state;
    }

    public ArrayList loadTimes() {
        String stored = ((SharedPreferences) second).getString("times", null);
        // An absent entry splits as an empty string; blank or non-numeric parts are skipped, e.g.
        // "9000, x,12000" gives [9000, 12000].
        Iterable parts = StringsKt.split(stored == null ? "" : stored, new char[]{','}, 0, 6);
        ArrayList times = new ArrayList<>();
        for (String part : (Iterable<String>) parts) {
            Long time = StringsKt.toLongOrNull(StringsKt.trim(part).toString());
            if (time != null) {
                times.add(time);
            }
        }
        return times;
    }

    public synchronized WaitState computeWaitState(long now, String currentIphone, boolean sessionActive) {
        ProgressState state = loadState();
        Iterable ends = state.ends;
        ArrayList matching = new ArrayList<>();
        for (Object end : ends) {
            if (matchesIphone(((EndEvent) end).deviceName, currentIphone)) {
                matching.add(end);
            }
        }
        // stuck needs a stored stuck time and a stuck device that matches the current one.
        boolean stuck = state.stuckAt != null && matchesIphone(state.stuckIphone, currentIphone);
        // Ends at most ten minutes old count as recent.
        if (!sessionActive) {
            // Without an active session only two flags are reported: recentMatch when a matching
            // end is recent or the state is stuck, otherwise recentAny when any end at all is
            // recent; ends with a future timestamp never count.
            boolean recentMatch = false;
            int size = matching.size();
            for (int index = 0; index < size; index++) {
                long age = now - ((EndEvent) matching.get(index)).timestamp;
                if (0L <= age && age < 600001L) {
                    recentMatch = true;
                    break;
                }
            }
            if (!recentMatch) {
                recentMatch = stuck;
            }
            boolean recentAny = false;
            if (!recentMatch) {
                for (Object end : state.ends) {
                    long age = now - ((EndEvent) end).timestamp;
                    if (0L <= age && age < 600001L) {
                        recentAny = true;
                        break;
                    }
                }
            }
            return new WaitState(RecoveryPhase.NONE, 0L, 0L, 0, null, recentAny, recentMatch, 16);
        }
        // Picks the latest matching end; on equal timestamps the first one found is kept.
        Iterator iterator = matching.iterator();
        Long latestCounted = null;
        EndEvent latest = null;
        if (iterator.hasNext()) {
            latest = (EndEvent) iterator.next();
            long latestTime = latest.timestamp;
            while (iterator.hasNext()) {
                EndEvent candidate = (EndEvent) iterator.next();
                if (latestTime < candidate.timestamp) {
                    latestTime = candidate.timestamp;
                    latest = candidate;
                }
            }
        }
        // With a session active but no matching end there is no phase, only whether any end is
        // recent.
        if (latest == null) {
            boolean recentAny = false;
            for (Object end : state.ends) {
                long age = now - ((EndEvent) end).timestamp;
                if (0L <= age && age < 600001L) {
                    recentAny = true;
                    break;
                }
            }
            return new WaitState(RecoveryPhase.NONE, 0L, 0L, 0, null, recentAny, false, 80);
        }
        long lastEnd = latest.timestamp;
        ArrayList counted = new ArrayList<>();
        int size = matching.size();
        for (int index = 0; index < size; index++) {
            Object end = matching.get(index);
            if (((EndEvent) end).counted) {
                counted.add(end);
            }
        }
        // Counts recent ends flagged as counted; the count is reported, and three or more allow
        // the burst window.
        int countedRecent = 0;
        int countedSize = counted.size();
        for (int index = 0; index < countedSize; index++) {
            long age = now - ((EndEvent) counted.get(index)).timestamp;
            if (0L <= age && age < 600001L && ++countedRecent < 0) {
                Collections2.throwCountOverflow();
                throw null;
            }
        }
        // The shown device is the stuck device when known, otherwise the latest end's; it is
        // cleared when unknown or when there is no current device.
        String displayIphone;
        if (stuck && !state.stuckIphone.equals("unknown")) {
            displayIphone = state.stuckIphone;
        } else {
            displayIphone = latest.deviceName;
        }
        if (ContentEquality.areEqual(displayIphone, "unknown") || currentIphone == null) {
            displayIphone = null;
        }
        ValueTriple phaseInfo;
        // Stuck wins over the other phases: the wait runs hardResetDebounceMs from the last
        // matching end, clamped to 0 up to the window, e.g. end 100000 and now 160000 leave 90000
        // ms.
        if (stuck) {
            long stuckWindow;
            phaseInfo = new ValueTriple(RecoveryPhase.RECOVERY_STUCK, hardResetDebounceMs,
                    MathUtils.clamp(lastEnd + (stuckWindow = hardResetDebounceMs) - now, 0L, stuckWindow));
        } else {
            // Cooldown runs from the last matching end, e.g. end 100000 and now 110000 with the 30
            // s window leave 20000 ms.
            long cooldownWindow = residualLaunchDelayMs;
            long cooldownLeft = MathUtils.clamp(lastEnd + cooldownWindow - now, 0L, cooldownWindow);
            Iterator countedIterator = counted.iterator();
            if (countedIterator.hasNext()) {
                latestCounted = ((EndEvent) countedIterator.next()).timestamp;
                while (countedIterator.hasNext()) {
                    Long candidate = ((EndEvent) countedIterator.next()).timestamp;
                    if (latestCounted.compareTo(candidate) < 0) {
                        latestCounted = candidate;
                    }
                }
            }
            long burstLeft;
            // The burst wait runs from the latest counted end; the larger remaining time picks the
            // phase, and a tie goes to COOLDOWN.
            if (countedRecent >= 3 && latestCounted != null) {
                long latestCountedTime = latestCounted;
                long burstWindow = hardResetDebounceMs;
                burstLeft = MathUtils.clamp(latestCountedTime + burstWindow - now, 0L, burstWindow);
            } else {
                burstLeft = 0L;
            }
            if (burstLeft > cooldownLeft) {
                phaseInfo = new ValueTriple(RecoveryPhase.RECOVERY_BURST, hardResetDebounceMs, burstLeft);
            } else {
                phaseInfo = new ValueTriple(RecoveryPhase.COOLDOWN, residualLaunchDelayMs, cooldownLeft);
            }
        }
        RecoveryPhase phase = (RecoveryPhase) phaseInfo.first;
        long total = ((Number) phaseInfo.second).longValue();
        long remaining = ((Number) phaseInfo.third).longValue();
        // Nothing left to wait reports NONE, but still passes on the total and the recent count.
        return remaining == 0L ? new WaitState(RecoveryPhase.NONE, 0L, total, countedRecent, displayIphone, false, false, 96)
                : new WaitState(phase, remaining, total, countedRecent, displayIphone, false, false, 96);
    }

    /**
     * Stores both slots as given; the caller must pick types that match the methods it will call.
     */
    public SessionTracker(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The layout launchRequest reads: second is the activity and first the result callback.
     */
    public SessionTracker(SettingsActivity fragment, UnaryFunction callback) {
        second = fragment;
        this.first = callback;
    }

    public SessionTracker() {}
}
