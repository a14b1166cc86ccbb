package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app-wide media-keys hub: the application context, the main thread, the CarPlay session that
 * takes media keys, its now-playing track and the album artwork recovery for it. Fields that
 * belong together are changed while holding INSTANCE.
 */
public final class AppContextHolder implements StatusListener {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker, so recovery sends and deliveries run in order.
     */
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public static volatile Context appContext;
    public static SessionController session;
    public static RecoveryState recovery;
    public static NowPlayingInfo nowPlaying;
    /**
     * Whether media is playing; album artwork is only recovered while it is.
     */
    public static boolean playbackActive;
    public static final Map<Integer, byte[]> keepAlive = new ConcurrentHashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return appContext;
    }

    /**
     * Called with INSTANCE held.
     */
    public static void applyFlag(boolean active) {
        playbackActive = active;
    }

    public static boolean albumRecoveryEnabled() {
        Context context = appContext;
        return playbackActive && context != null
                && context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("album_recovery", true);
    }

    /**
     * Whether the recovered artwork should be asked for at the iPhone's large cover size.
     */
    public static boolean isHighQualityCover() {
        Context context = appContext;
        return context != null && context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("album_cover_high_quality", false);
    }

    /**
     * Makes the recovery the session's current one. Called with INSTANCE held.
     */
    public static void updateRecovery(RecoveryState state) {
        recovery = state;
    }

    /**
     * A send has ended; another decision is queued while the recovery still waits. Called with
     * INSTANCE held.
     */
    public static void continueRecovery(RecoveryState state) {
        state.inFlight = false;
        if (state.pending && session != null) {
            executor.execute(new AlbumRecoveryTask(session, state, state.generation, 1));
        }
    }

    /**
     * A request was decided; unless a send is already under way, the recovery is checked again.
     * Called with INSTANCE held.
     */
    public static void finishRecovery(RecoveryState state) {
        if (state.pending && !state.inFlight && session != null) {
            executor.execute(new AlbumRecoveryTask(session, state, state.generation, 1));
        }
    }

    /**
     * Presses the media HID button of action (3 play/pause, 4 next, 5 previous) on the session that
     * takes media keys.
     */
    public final void dispatchKey(int action, String source) {
        SessionController controller;
        synchronized (this) {
            controller = session;
        }
        boolean sent = controller != null && controller.sendCommand(action);
        Log.i("DiPlay-MediaKeys", "media key action=" + action + " source=" + source + " sent=" + sent);
    }

    /** A media button of the car's MediaSession (MediaButtonCallback's remote). */
    @Override
    public final void onStatus(int action, String source) {
        dispatchKey(action, source);
    }

    /**
     * Keeps the latest keep-alive payload of a service channel of the session.
     */
    public final void setupServiceKeepAlive(SessionController controller, int channel, byte[] payload) {
        synchronized (this) {
            if (controller != session) {
                return;
            }
        }
        keepAlive.put(channel, payload);
        controller.logEvent("service keep-alive channel=" + channel + " bytes=" + payload.length);
    }

    /**
     * Hands a message of the session to it again after delayMillis, unless the session has been
     * replaced by then.
     */
    public final void deliver(SessionController controller, Object payload, int kind, long delayMillis) {
        controller.logEvent("media keys: delivery kind=" + kind + " in " + delayMillis + " ms");
        executor.schedule(new CarPlayConnectTask(controller, payload), Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }
}
