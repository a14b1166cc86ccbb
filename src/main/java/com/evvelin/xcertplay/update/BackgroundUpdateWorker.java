package com.evvelin.xcertplay.update;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.transport.ElementFormatter;
import com.evvelin.xcertplay.transport.TransportUtils;

import unnamed.ia1;
import unnamed.ja1;
import unnamed.ka1;
import unnamed.la1;

/**
 * The periodic and on-open release check: asks the release server for the newest release of the
 * chosen track and keeps it, so the settings can offer it. Checks switched off in the settings
 * end at once.
 */
public final class BackgroundUpdateWorker extends Worker {
    public BackgroundUpdateWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final la1 c() {
        Context context = this.a;
        if (!context.getSharedPreferences("diplay_update_availability", 0).getBoolean("background_checks", true)) {
            return new ka1();
        }
        TransportUtils.loadApiToken(context);
        String version = BuildInfo.versionString(context);
        long now = System.currentTimeMillis();
        try {
            UpdateRelease release = TransportUtils.fetchLatestRelease(version,
                    ActivityHolder.userAgentName(context) + "/" + version, UpdateChannelPrefs.load(context),
                    new ElementFormatter(7));
            TransportUtils.saveLastAttempt(context, now);
            if (release == null) {
                TransportUtils.clearSavedRelease(context);
                TransportUtils.saveLastResult(now, context, "background: up to date");
            } else {
                TransportUtils.saveRelease(context, release);
                TransportUtils.saveLastResult(now, context, "background: found " + release.tagName);
            }
            return new ka1();
        } catch (Exception e) {
            TransportUtils.saveLastResult(now, context, "background failed: " + TransportUtils.describeError(e));
            return TransportUtils.isRetryableError(e) ? new ja1() : new ia1();
        }
    }
}
