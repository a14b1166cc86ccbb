/*
 * Renders the home-screen navigation widget as RemoteViews from a NavSnapshot and limits how often
 * a refresh is queued. The static initializer starts a dedicated HandlerThread. scheduleRefresh
 * posts refreshTask on that thread no sooner than one second after lastRefreshMillis. init stores
 * the application context, sets the GlanceState listener and posts a setup task on the same
 * thread. buildRemoteViews fills one of three states: not connected, connected without a maneuver,
 * or a turn card with distance, road, arrival line and the current song.
 */
package com.evvelin.xcertplay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.coastplay.R;

import java.util.Date;

import com.evvelin.xcertplay.glance.GlanceState;
import com.evvelin.xcertplay.glance.NavSnapshot;
import unnamed.Collections2;

public final class NavigationWidget2 {
    /**
     * volatile so that a context written by init is visible to code running on other threads.
     */
    public static volatile Context appContext = null;
    public static final Handler handler;
    /**
     * Must be in the SystemClock.elapsedRealtime time base, because scheduleRefresh subtracts that
     * clock from it.
     */
    public static long lastRefreshMillis = 0;
    /**
     * scheduleRefresh sets this and nothing in this class clears it; while it is true, further
     * calls return at once.
     */
    public static boolean refreshScheduled = false;
    public static final NavigationWidget2 INSTANCE = new NavigationWidget2();
    public static final DispatchTask2 refreshTask;

    static {
        HandlerThread handlerThread = new HandlerThread("diplay-widget");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        refreshTask = new DispatchTask2(17);
    }

    public static String formatDistance(Context context, long meters) {
        if (meters < 1000) {
            // Under 1000 m the value is rounded to the nearest 10 m, so 347 becomes 350 and 995
            // becomes 1000, still shown in metres.
            int rounded = (int) ((meters + 5) / 10 * 10);
            String string = context.getString(R.string.widget_distance_meters, Integer.valueOf(rounded));
            string.getClass();
            return string;
        }
        if (meters < 10000) {
            // Between 1 km and 10 km the kilometres go to the decimal resource as a double, for
            // example 2450 m gives 2.45.
            String string2 = context.getString(R.string.widget_distance_km_decimal, Double.valueOf(meters / 1000.0d));
            string2.getClass();
            return string2;
        }
        // From 10 km up, the value is rounded to whole kilometres, so 12500 m gives 13.
        int kilometers = (int) ((meters + 500) / 1000);
        String string3 = context.getString(R.string.widget_distance_km, Integer.valueOf(kilometers));
        string3.getClass();
        return string3;
    }

    public static void scheduleRefresh() {
        if (refreshScheduled) {
            return;
        }
        refreshScheduled = true;
        // Refresh at most once per second
        long delay = (lastRefreshMillis + 1000) - SystemClock.elapsedRealtime();
        // With the last refresh at 5000 ms and the clock at 5400 ms the wait is 600 ms; a refresh
        // more than a second old gives a negative wait, clamped so the task runs immediately.
        if (delay < 0) {
            delay = 0;
        }
        handler.postDelayed(refreshTask, delay);
    }

    public static RemoteViews buildRemoteViews(Context context, NavSnapshot navSnapshot) {
        String arrivalTime;
        String remainingDistance;
        Class activityClass;
        String remainingTime;
        navSnapshot.getClass();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_navigation);
        boolean connected = navSnapshot.connected;
        // A tap opens CarPlayHostActivity while connected and DiPlayActivity otherwise.
        if (connected) {
            activityClass = CarPlayHostActivity.class;
        } else {
            activityClass = DiPlayActivity.class;
        }
        Intent launchIntent = new Intent(context, (Class<?>) activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 201326592 is FLAG_UPDATE_CURRENT combined with FLAG_IMMUTABLE.
        PendingIntent activity = PendingIntent.getActivity(context, 0, launchIntent, 201326592);
        remoteViews.setOnClickPendingIntent(R.id.widget_root, activity);
        Integer maneuver = navSnapshot.maneuver;
        if (!connected) {
            int iconRes = IconId.CATEGORY_NAVIGATION.iconRes;
            remoteViews.setImageViewResource(R.id.widget_arrow, iconRes);
            remoteViews.setTextViewText(R.id.widget_distance, context.getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.widget_road, context.getString(R.string.widget_not_connected));
            // Visibility 8 is View.GONE, hiding the arrival line when there is no route to
            // describe.
            remoteViews.setViewVisibility(R.id.widget_eta, 8);
        } else if (maneuver == null) {
            int iconRes2 = IconId.CATEGORY_NAVIGATION.iconRes;
            remoteViews.setImageViewResource(R.id.widget_arrow, iconRes2);
            remoteViews.setTextViewText(R.id.widget_distance, "CarPlay");
            remoteViews.setTextViewText(R.id.widget_road, context.getString(R.string.widget_no_route));
            remoteViews.setViewVisibility(R.id.widget_eta, 8);
        } else {
            int type = maneuver;
            int side = navSnapshot.sides;
            // Maneuver codes map to arrows: 1 or 20 turn left, 2 or 21 turn right, 28 to 46
            // roundabout, and 4, 18, 19 and 26 a U-turn that points right only when sides is 1;
            // unlisted codes fall back to straight.
            remoteViews.setImageViewResource(R.id.widget_arrow, (type == 1 || type == 20) ? R.drawable.ic_maneuver_left : ((type == 2 || type == 21) ? R.drawable.ic_maneuver_right : type == 47 ? R.drawable.ic_maneuver_sharp_left : type == 48 ? R.drawable.ic_maneuver_sharp_right : ((type == 13 || type == 22 || type == 49 || type == 52) ? R.drawable.ic_maneuver_slight_left : ((type == 14 || type == 23 || type == 50 || type == 53) ? R.drawable.ic_maneuver_slight_right : ((type == 4 || type == 18 || type == 19 || type == 26) ? side == 1 ? R.drawable.ic_maneuver_u_turn_right : R.drawable.ic_maneuver_u_turn_left : ((type == 6 || type == 7 || (28 <= type && type < 47)) ? R.drawable.ic_maneuver_roundabout : ((type == 10 || type == 12 || type == 24 || type == 25 || type == 27) ? R.drawable.ic_maneuver_destination : R.drawable.ic_maneuver_straight)))))));
            String distanceText = formatDistance(context, navSnapshot.metersToManeuver);
            remoteViews.setTextViewText(R.id.widget_distance, distanceText);
            remoteViews.setTextViewText(R.id.widget_road, navSnapshot.road);
            Number etaSeconds = navSnapshot.etaEpochSeconds;
            if (etaSeconds != null) {
                java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
                long epochSeconds = etaSeconds.longValue();
                // The snapshot holds epoch seconds, so they are scaled to milliseconds for Date
                // and printed in the device's 12- or 24-hour format.
                arrivalTime = timeFormat.format(new Date(epochSeconds * 1000));
            } else {
                arrivalTime = null;
            }
            Number remainingMeters = navSnapshot.tripRemainingMeters;
            if (remainingMeters != null) {
                remainingDistance = formatDistance(context, remainingMeters.longValue());
            } else {
                remainingDistance = null;
            }
            Number remainingSeconds = navSnapshot.tripRemainingSeconds;
            if (remainingSeconds != null) {
                // Adding 30 rounds to the nearest minute, so 1769 s gives 29 min and 5430 s gives
                // 91 min, shown as 1 hour and 31 minutes.
                int minutes = (int) ((remainingSeconds.longValue() + 30) / 60);
                if (minutes < 60) {
                    String minutesText = context.getString(R.string.widget_minutes, Integer.valueOf(minutes));
                    minutesText.getClass();
                    remainingTime = minutesText;
                } else {
                    remainingTime = context.getString(R.string.widget_hours_minutes, Integer.valueOf(minutes / 60), Integer.valueOf(minutes % 60));
                    remainingTime.getClass();
                }
            } else {
                remainingTime = null;
            }
            // Only the parts that exist are joined with " · ", so with no ETA and no trip data the
            // text is empty and the view is hidden.
            String eta = unnamed.Collections2.joinToString(unnamed.Collections2.filterNotNull(new String[]{arrivalTime, remainingDistance, remainingTime}), " · ", null, null, null, 62);
            remoteViews.setTextViewText(R.id.widget_eta, eta);
            remoteViews.setViewVisibility(R.id.widget_eta, eta.length() == 0 ? 8 : 0);
        }
        String song = navSnapshot.nowPlaying;
        // The song line appears only while connected, prefixed with ♪ when playing and ❚❚ when
        // paused; otherwise it is empty and gone.
        if (!connected) {
            song = null;
        }
        String songText = song != null ? (navSnapshot.playing ? "♪ " : "❚❚ ").concat(song) : null;
        if (songText == null) {
            songText = "";
        }
        remoteViews.setTextViewText(R.id.widget_song, songText);
        remoteViews.setViewVisibility(R.id.widget_song, song != null ? 0 : 8);
        return remoteViews;
    }

    public final void init(Context context) {
        // Only the first call does any work, so the listener and the setup task are installed
        // once.
        if (appContext != null) {
            return;
        }
        // The application context is kept because this static field outlives whatever component
        // called init.
        appContext = context.getApplicationContext();
        GlanceState glanceState = GlanceState.INSTANCE;
        GlanceState.listener = new SwitchFunction(0);
        handler.post(new DispatchTask2(18, this));
    }
}
