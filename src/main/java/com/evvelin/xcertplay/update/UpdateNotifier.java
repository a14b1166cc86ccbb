/*
 * showFeedbackNotification turns a feedback number and an added flag into localized text and a
 * FeedbackSent state, then calls postNotification. When a listener is set, it fully replaces the
 * system path and the text goes unused. Otherwise a notification is posted on a low-importance
 * channel, and tapping it opens the app's launch activity. Failures while building or posting are
 * caught and logged, never thrown.
 */
package com.evvelin.xcertplay.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.PlatformCompat;

import unnamed.Unit;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;

///  Posts update states as system notifications, or hands them to a registered handler.
public abstract class UpdateNotifier {
    public static volatile DisplaySettingsHandler listener;

    /**
     * Both messages take the number as a format argument; every feedback notification uses ID 41,
     * so a newer one replaces the one before it.
     */
    public static final void showFeedbackNotification(final int number, final Context context, final boolean added) {
        final String message;
        final FeedbackSent feedbackSent = new FeedbackSent(number, added);
        int messageRes;
        if (added) {
            messageRes = R.string.feedback_added;
        } else {
            messageRes = R.string.feedback_sent_later;
        }
        message = context.getString(messageRes, new Object[]{number});
        UpdateNotifier.postNotification(context, feedbackSent, 41, message);
    }

    /**
     * notificationId serves both as the notify ID and as the PendingIntent request code, so each
     * ID keeps its own tap intent.
     */
    public static final void postNotification(final Context context, final UpdateState state, final int notificationId, final String text) {
        DisplaySettingsHandler handler = listener;
        if (handler != null) {
            // A registered handler takes the state instead of a system notification.
            handler.invoke(state);
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                // If notification permission is not granted on API 33 and later, nothing is posted
                // and nothing is logged.
                if (context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    return;
                }
            }
            Object featureWorkerService;
            try {
                try {
                    // A throw from getSystemService is logged below, while a null manager ends the
                    // call silently.
                    featureWorkerService = context.getSystemService(NotificationManager.class);
                } catch (Throwable e) {
                    featureWorkerService = new FailureResult(e);
                }
                if (!(featureWorkerService instanceof FailureResult)) {
                    NotificationManager nm = (NotificationManager) featureWorkerService;
                    if (nm != null) {
                        // Channels are required from API 26; the channel is created on every post,
                        // and creating an existing channel again does not make a duplicate.
                        if (Build.VERSION.SDK_INT >= 26) {
                            PlatformCompat.doNothing();
                            String channelName = context.getString(R.string.pending_online_channel);
                            NotificationChannel channel = new NotificationChannel("coastplay_pending_online", channelName, 2);
                            nm.createNotificationChannel(channel);
                            PlatformCompat.doNothing();
                            featureWorkerService = new Notification.Builder(context, "coastplay_pending_online");
                        } else {
                            featureWorkerService = new Notification.Builder(context).
                                    setPriority(Notification.PRIORITY_LOW);
                        }
                        // A package without a launch intent still gets a notification, just with
                        // no tap action.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (launchIntent != null) {
                            launchIntent = launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            launchIntent = null;
                        }
                        Notification.Builder builder = (Notification.Builder) featureWorkerService;
                        ColorSchemes.tintNotification(context, builder);
                        builder.setContentTitle(context.getString(R.string.app_name)).
                                setContentText(text).setAutoCancel(true);
                        if (launchIntent != null) {
                            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the
                            // same request code instead of keeping the old intent.
                            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launchIntent, flags));
                        }
                        nm.notify(notificationId, builder.build());
                        featureWorkerService = Unit.INSTANCE;
                    } else {
                        featureWorkerService = null;
                    }
                }
            } catch (Throwable e) {
                featureWorkerService = new FailureResult(e);
            }
            // Only a failure caught by either try yields an exception to log; success and the
            // null-manager case log nothing.
            Throwable e = ResultUnwrap.exceptionOrNull(featureWorkerService);
            if (e != null) {
                Log.i("CoastPlay-Pending", "notification unavailable", e);
            }
        }
    }

}
