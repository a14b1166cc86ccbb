/*
 * Gathers many zero-argument actions on the host activity into one Task class, with the selector
 * given at construction choosing the action. invoke switches on the selector and either performs a
 * side effect and returns Unit.INSTANCE, or returns a queried value such as a media snapshot, live
 * audio streams, a connection label, a delay, a view, a flag or an English-locale context. Several
 * cases hand the real work to the activity's main handler, its UI thread or a loader queue. Cases
 * 14 and 15 create new instances with selectors 18 and 25 to run after the quick menu closes.
 * Activity fields are read at call time, so the cases check for null.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.media.AudioPlayer;
import com.evvelin.xcertplay.media.LiveAudioStream;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.BoundMethodReference;
import unnamed.ResultUnwrap;
import unnamed.SafeAreaHelperHolder;
import unnamed.Task;
import unnamed.Unit;

/** Routes host activity callbacks into the matching UI, media, or lifecycle action. */
public final class HostActivityAction implements Task {
    /**
     * Chooses the branch in invoke; any value outside 0 to 28 falls to the default branch, which
     * returns English-locale Resources.
     */
    public final int selector;
    public final CarPlayHostActivity activity;

    public HostActivityAction(int i, CarPlayHostActivity carPlayHostActivity) {
        this.selector = i;
        this.activity = carPlayHostActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Cases 0 and 2 are identical: they return a snapshot of the media session, or
                // null when no session exists yet.
                MediaPipeline mediaPipeline = this.activity.mediaSession;
                if (mediaPipeline != null) {
                    return mediaPipeline.snapshot();
                }
                return null;
            case 1:
                CarPlayHostActivity carPlayHostActivity = this.activity;
                carPlayHostActivity.mainHandler.post(new HostActivityRunnable(12, carPlayHostActivity));
                return Unit.INSTANCE;
            case 2:
                MediaPipeline mediaPipeline2 = this.activity.mediaSession;
                if (mediaPipeline2 != null) {
                    return mediaPipeline2.snapshot();
                }
                return null;
            case 3:
                MediaPipeline mediaPipeline3 = this.activity.mediaSession;
                if (mediaPipeline3 != null) {
                    // Keeps only the players whose liveStream is set, so players that exist
                    // without a stream give an empty list; with no media session at all,
                    // EmptyIterable is returned instead.
                    Collection<AudioPlayer> values = mediaPipeline3.audioPlayers.values();
                    Iterable iterable = (Iterable) values;
                    ArrayList arrayList = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return arrayList;
                        }
                        LiveAudioStream liveAudioStream = ((AudioPlayer) it.next()).liveStream;
                        if (liveAudioStream != null) {
                            arrayList.add(liveAudioStream);
                        }
                    }
                }
                return EmptyIterable.INSTANCE;
            case 4:
                CarPlayHostActivity carPlayHostActivity2 = this.activity;
                SessionController orchestrator = carPlayHostActivity2.orchestrator;
                // Null means the link type is unknown, because either the orchestrator or the
                // AirPlay connection is missing; otherwise the orchestrator's wired flag picks the
                // label.
                if (orchestrator == null || carPlayHostActivity2.airPlayConnection == null) {
                    return null;
                }
                if (!orchestrator.isWired()) {
                    return "wireless";
                }
                return "wired";
            case 5:
                CarPlayHostActivity carPlayHostActivity3 = this.activity;
                // appendLog is handed to startActivitySafely as a callback.
                Intent flags = new Intent(carPlayHostActivity3, (Class<?>) CarPlayHostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The Intent targets this same host activity class, so this case relaunches the
                // host in a new task.
                UiHelper.startActivitySafely(carPlayHostActivity3, flags, new BoundMethodReference(1, carPlayHostActivity3, CarPlayHostActivity.class, "appendLog", "appendLog(Ljava/lang/String;)V", 0, 24));
                return Unit.INSTANCE;
            case 6:
                CarPlayHostActivity carPlayHostActivity4 = this.activity;
                ThemeModeResolver settings = ThemeModeResolver.INSTANCE;
                ThemeMode themeMode = carPlayHostActivity4.iconSource;
                // Returns 1000L only when the CAN reader is available and the normalized theme
                // mode is AMBIENT; any other combination returns null.
                if (!FiskerCanReader.INSTANCE.isAvailable() || ThemeModeResolver.normalizeMode(themeMode) != ThemeMode.AMBIENT) {
                    return null;
                }
                return 1000L;
            case 7:
                // Cases 7 and 17 are identical: the root view is returned only when it is a
                // TextureView, and null otherwise.
                View view = this.activity.rootView;
                if (view instanceof TextureView) {
                    return (TextureView) view;
                }
                return null;
            case 8:
                this.activity.openSettingsPage("settings");
                return Unit.INSTANCE;
            case 9:
                CarPlayHostActivity carPlayHostActivity5 = this.activity;
                carPlayHostActivity5.runOnUiThread(new HostActivityRunnable(7, carPlayHostActivity5));
                return Unit.INSTANCE;
            case 10:
                this.activity.returnHomeWithNote("No picture (the video decoder hung). Before rebooting Pulse.\n");
                return Unit.INSTANCE;
            case 11:
                CarPlayHostActivity carPlayHostActivity7 = this.activity;
                CarPlayBackgroundSession session = CarPlayBackgroundSession.INSTANCE;
                // True only when three conditions all hold: the background session is running, its
                // host is ready, and this activity is that host.
                return Boolean.valueOf(session.isRunning() && CarPlayBackgroundSession.hostReady && session.isHost(carPlayHostActivity7));
            case 12:
                this.activity.hideSoftKeyboard();
                return Unit.INSTANCE;
            case 13:
                this.activity.scheduleDeferredStart();
                return Unit.INSTANCE;
            case 14:
                CarPlayHostActivity carPlayHostActivity10 = this.activity;
                // Cases 14 and 15 defer their work until the quick menu has closed; 14 then opens
                // the home screen through selector 18, and 15 queues the recent-apps load through
                // selector 25.
                carPlayHostActivity10.closeQuickMenuThen(new HostActivityAction(18, carPlayHostActivity10));
                return Unit.INSTANCE;
            case 15:
                CarPlayHostActivity carPlayHostActivity11 = this.activity;
                carPlayHostActivity11.closeQuickMenuThen(new HostActivityAction(25, carPlayHostActivity11));
                return Unit.INSTANCE;
            case 16:
                CarPlayHostActivity carPlayHostActivity12 = this.activity;
                Context applicationContext = carPlayHostActivity12.getApplicationContext();
                CarPlayHostRunnable sessionEndRunnable = carPlayHostActivity12.sessionEndRunnable;
                Handler handler = carPlayHostActivity12.mainHandler;
                CarPlaySettings settings2 = CarPlaySettings.INSTANCE;
                int endCarPlayDelaySeconds = CarPlaySettings.getEndCarPlayDelaySeconds(applicationContext);
                // A setting of -1 means no automatic end, so nothing is scheduled; a setting of 30
                // becomes 30000 ms and logs "CarPlay ends in 30s".
                Long l = endCarPlayDelaySeconds == -1 ? null : Long.valueOf(endCarPlayDelaySeconds * 1000L);
                if (l != null) {
                    long longValue = l.longValue();
                    Log.i("xcertplay-usb", "car switched off: CarPlay ends in " + (longValue / 1000) + "s");
                    // Removing the pending runnable first keeps at most one end scheduled, so a
                    // second switch-off restarts the countdown rather than adding a second run.
                    handler.removeCallbacks(sessionEndRunnable);
                    handler.postDelayed(sessionEndRunnable, longValue);
                }
                return Unit.INSTANCE;
            case 17:
                View view2 = this.activity.rootView;
                if (view2 instanceof TextureView) {
                    return (TextureView) view2;
                }
                return null;
            case 18:
                CarPlayHostActivity activity = this.activity;
                Object result;
                try {
                    Set<String> ignoredCategories = RecentAppsLoader.ignoredCategories;
                    // Opens the launcher through the HOME category. A throw is caught as a
                    // FailureResult, so a failure is only logged by its exception class name and
                    // never reaches the caller.
                    Intent flags2 = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(flags2);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                Throwable a = ResultUnwrap.exceptionOf(result);
                if (a != null) {
                    activity.appendLog("Quick menu: Home not opened (" + a.getClass().getSimpleName() + ")");
                }
                return Unit.INSTANCE;
            case 19:
                this.activity.returnHomeWithNote("");
                return Unit.INSTANCE;
            case 20:
                CarPlayHostActivity carPlayHostActivity13 = this.activity;
                carPlayHostActivity13.dismissReconnectPane();
                carPlayHostActivity13.appendLog("Reconnect now pane dismissed: the change waits for the next connection");
                return Unit.INSTANCE;
            case 21:
                Context context = this.activity;
                SafeAreaHelperHolder safeAreaHelper = SettingsHelper.holder;
                // True when the CAN reader is available or the stored call_speakerphone preference
                // is on; the preference is read as false when it is absent.
                return Boolean.valueOf((!FiskerCanReader.INSTANCE.isAvailable() && !context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_speakerphone", false)) ? false : true);
            case 22:
                CarPlayHostActivity carPlayHostActivity14 = this.activity;
                // Follows the same rule as case 21 but uses the call_audio_as_media preference,
                // and logs a line only when the mode applies.
                boolean z = FiskerCanReader.INSTANCE.isAvailable() || carPlayHostActivity14.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_audio_as_media", false);
                if (z) {
                    carPlayHostActivity14.appendLog("Call audio as media");
                }
                return Boolean.valueOf(z);
            case 23:
                // Case 23 launches with an array of MIME types and case 24 with a single MIME
                // string; both ask only for images.
                this.activity.coverArtLoader.launch(new String[]{"image/*"});
                return Unit.INSTANCE;
            case 24:
                this.activity.videoAspectResolver.launch("image/*");
                return Unit.INSTANCE;
            case 25:
                CarPlayHostActivity carPlayHostActivity15 = this.activity;
                Set<String> ignoredCategories2 = RecentAppsLoader.ignoredCategories;
                // Runs the activity's runnable 20 on the recent-apps loader's queue rather than on
                // the calling thread.
                RecentAppsLoader.loadQueue.execute(new HostActivityRunnable(20, carPlayHostActivity15));
                return Unit.INSTANCE;
            case 26:
                CarPlayHostActivity carPlayHostActivity16 = this.activity;
                carPlayHostActivity16.manageCardStack();
                // After the card stack has been managed, the center map card is hidden whenever a
                // surface that is not a card is registered.
                if (SurfaceRegistry.hasNonCardSurface()) {
                    CenterMapCard.hideCard();
                }
                return Unit.INSTANCE;
            case 27:
                CarPlayHostActivity carPlayHostActivity17 = this.activity;
                carPlayHostActivity17.runOnUiThread(new HostActivityRunnable(9, carPlayHostActivity17));
                return Unit.INSTANCE;
            case 28:
                CarPlayHostActivity carPlayHostActivity18 = this.activity;
                // Copies the current configuration before setting the locale, so the activity's
                // own configuration is left unchanged; case 28 returns the English context, and
                // the default case returns that context's Resources.
                Configuration configuration = new Configuration(carPlayHostActivity18.getResources().getConfiguration());
                configuration.setLocale(Locale.ENGLISH);
                return carPlayHostActivity18.createConfigurationContext(configuration);
            default:
                CarPlayHostActivity carPlayHostActivity19 = this.activity;
                Configuration configuration2 = new Configuration(carPlayHostActivity19.getResources().getConfiguration());
                configuration2.setLocale(Locale.ENGLISH);
                Context createConfigurationContext2 = carPlayHostActivity19.createConfigurationContext(configuration2);
                return createConfigurationContext2.getResources();
        }
    }

    /** Runs the action; the settings call it when a setting the host shows has changed. */
    public final void notifyChanged() {
        invoke();
    }
}
