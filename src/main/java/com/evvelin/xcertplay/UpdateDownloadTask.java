/*
 * Handles one finished download tagged with a generation number. Comparing that number with the
 * activity's current one decides whether the result still belongs to the visible update flow. On
 * the foreground path it fills the activity's ready or failure fields and then calls
 * renderUpdateState. releaseRef must already hold an UpdateRelease whenever a success is handled.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.coastplay.R;

import java.io.File;
import java.io.Serializable;

import unnamed.ContentEquality;
import unnamed.DownloadSource;
import unnamed.FailureResult;
import unnamed.FilesKt;
import unnamed.ResultUnwrap;
import unnamed.ScreenState;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.update.UpdateNotifier;
import com.evvelin.xcertplay.update.UpdateReady;
import com.evvelin.xcertplay.update.UpdateRelease;

// Applies a finished update download. On the current generation while the screen is active
// it records the ready release or the failure. Otherwise a successful download on the current
// generation is persisted as the pending update and announced with a notification, and any
// other download file is deleted.
public final class UpdateDownloadTask implements Runnable {

    /**
     * Compared with settingsActivity.updateGeneration; a mismatch marks this download as stale.
     */
    public final int generation;
    public final SettingsActivity activity;
    /**
     * Either the downloaded File or a FailureResult carrying the error.
     */
    public final Serializable result;
    public final Context context;
    public final ScreenState releaseRef;
    public final File file;
    public final DownloadSource source;

    public UpdateDownloadTask(int i, SettingsActivity settingsActivity, Serializable serializable, Context context, ScreenState screenState, File file, DownloadSource downloadSource) {
        this.generation = i;
        this.activity = settingsActivity;
        this.result = serializable;
        this.context = context;
        this.releaseRef = screenState;
        this.file = file;
        this.source = downloadSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String errorMessage;
        int i = this.generation;
        SettingsActivity settingsActivity = this.activity;
        Serializable serializable = this.result;
        Context context = this.context;
        ScreenState screenState = this.releaseRef;
        File file = this.file;
        DownloadSource downloadSource = this.source;
        // The background path is taken when the generation is stale or the activity is finishing
        // or destroyed.
        if (i != settingsActivity.updateGeneration || settingsActivity.isActivityFinishing() || settingsActivity.isActivityDestroyed()) {
            // A FailureResult becomes null here, so a failed download on this path only reaches
            // the delete below.
            Object obj = serializable instanceof FailureResult ? null : serializable;
            File file2 = (File) obj;
            // A success is kept only when its generation is current, that is, when the activity is
            // going away. A stale success is deleted instead.
            if (file2 != null && i == settingsActivity.updateGeneration) {
                context.getClass();
                Object obj2 = screenState.value;
                if (obj2 == null) {
                    ContentEquality.throwUninitialized("release");
                    throw null;
                }
                UpdateRelease updateRelease = (UpdateRelease) obj2;
                // commit writes synchronously, so the pending-update record is stored before the
                // notification is posted. The same edit drops any wanted_millis entry.
                SharedPreferences.Editor edit2 = context.getSharedPreferences("coastplay_pending_update", 0).edit();
                edit2.putString("ready_tag", updateRelease.tagName);
                edit2.putString("ready_apk_name", updateRelease.apkName);
                edit2.putString("ready_apk_url", updateRelease.apkUrl);
                edit2.putString("ready_checksums_url", updateRelease.checksumsUrl);
                edit2.putString("ready_path", file2.getAbsolutePath());
                edit2.remove("wanted_millis");
                edit2.commit();
                Object obj4 = screenState.value;
                if (obj4 == null) {
                    ContentEquality.throwUninitialized("release");
                    throw null;
                }
                UpdateReady updateReady = new UpdateReady(((UpdateRelease) obj4).tagName);
                String string = context.getString(R.string.home_update_ready);
                string.getClass();
                UpdateNotifier.postNotification(context, updateReady, 42, string);
                return;
            }
            // Deletes the file field rather than the result value, so both failed and stale
            // downloads remove that target.
            FilesKt.deleteRecursively(file);
            return;
        }
        // A null exception means the result is the downloaded File.
        Throwable exceptionOrNull = ResultUnwrap.exceptionOrNull(serializable);
        if (exceptionOrNull == null) {
            File file3 = (File) serializable;
            // The wanted flag is cleared both in storage and on the activity before the ready
            // fields are set.
            settingsActivity.getSharedPreferences("coastplay_pending_update", 0).edit().remove("wanted_millis").commit();
            settingsActivity.updateWanted = false;
            Object obj3 = screenState.value;
            if (obj3 == null) {
                ContentEquality.throwUninitialized("release");
                throw null;
            }
            settingsActivity.readyRelease = (UpdateRelease) obj3;
            settingsActivity.readyApk = file3;
            // A null DownloadSource leaves both source fields null.
            settingsActivity.readySourceName = downloadSource != null ? downloadSource.name : null;
            settingsActivity.readySourceUri = downloadSource != null ? downloadSource.uri : null;
            settingsActivity.updateState = UpdateState.READY;
            settingsActivity.renderUpdateState();
            CarPlaySettings carPlaySettings = CarPlaySettings.instance;
            FiskerCanReader fiskerCanReader = FiskerCanReader.INSTANCE;
            // When FiskerCanReader reports it is available, the ready update is applied at once.
            // Otherwise the state stays READY.
            if (fiskerCanReader.isAvailable()) {
                settingsActivity.applyReadyUpdate();
                return;
            }
            return;
        }
        Log.w("DiPlay-Update", "update download failed", exceptionOrNull);
        // If describeUpdateError returns null, a generic message is built from
        // update_download_failed and the exception.
        errorMessage = settingsActivity.describeUpdateError(exceptionOrNull);
        if (errorMessage == null) {
            errorMessage = settingsActivity.formatError(R.string.update_download_failed, exceptionOrNull);
        }
        settingsActivity.updateNote = errorMessage;
        settingsActivity.updateState = UpdateState.FAILED;
        settingsActivity.renderUpdateState();
    }
}
