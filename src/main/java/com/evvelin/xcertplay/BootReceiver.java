package com.evvelin.xcertplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evvelin.xcertplay.fisker.FiskerNetworkHelper;

import java.util.Collections;

/**
 * Opens CoastPlay after the head unit boots when "Open after the car starts" is on, through root
 * when possible, else by a plain start (StartActivityAction kind 1). The boot start is kept in
 * TraceLogParser.startedAtMillis for BootStartCheck.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || !SettingsHelper.isBootLaunchEnabled(context)) {
            return;
        }
        // Uptime, as BootStartCheck compares it with SystemClock.uptimeMillis().
        TraceLogParser.startedAtMillis = Long.valueOf(SystemClock.uptimeMillis());
        Intent launch = new Intent(context, DiPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FiskerNetworkHelper.fetchWithParams(context, DiPlayActivity.class.getName(), Collections.emptyMap(), new StartActivityAction(context.getApplicationContext(), launch));
    }
}
