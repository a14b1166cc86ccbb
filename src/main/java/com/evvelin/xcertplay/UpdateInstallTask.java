/*
 * Two-stage runnable that verifies and then starts an update install. Kind 0 hashes the content at
 * uri and compares it with ChecksumUtils.sha256Hex of the downloaded file. It drops the uri on
 * mismatch or on any error, then hands a kind 1 task to runOnUi. Kind 1 installs only while
 * requestId equals the activity's installRequestId and the activity is neither closing nor in the
 * background; otherwise it clears installPending.
 */
package com.evvelin.xcertplay;

import android.net.Uri;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerManager;
import com.evvelin.xcertplay.fisker.FiskerSettings;
import com.evvelin.xcertplay.update.ChecksumUtils;

import java.io.File;
import java.io.InputStream;

import unnamed.FailureResult;
import unnamed.Closeables;

public final class UpdateInstallTask implements Runnable {
    public final int kind;
    public final int requestId;
    public final SettingsActivity activity;
    public final File file;
    public final Uri uri;

    /**
     * Kind 1 constructor; only the argument order, with the int first, tells it apart from the
     * kind 0 constructor.
     */
    public UpdateInstallTask(int requestId, SettingsActivity activity, File file, Uri uri) {
        this.kind = 1;
        this.requestId = requestId;
        this.activity = activity;
        this.file = file;
        this.uri = uri;
    }

    public UpdateInstallTask(Uri uri, SettingsActivity activity, File file, int requestId) {
        this.kind = 0;
        this.uri = uri;
        this.activity = activity;
        this.file = file;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        int i2 = this.requestId;
        File file = this.file;
        Uri uri = this.uri;
        switch (this.kind) {
            case 0:
                // A null uri skips verification and is passed on as null.
                if (uri != null) {
                    // Keep the uri only when its content hash matches the downloaded file.
                    Object objS;
                    try {
                        String actualHash = null;
                        InputStream stream = settingsActivity.getContentResolver().openInputStream(uri);
                        // openInputStream can return null; actualHash then stays null and the
                        // comparison yields false.
                        if (stream != null) {
                            try {
                                actualHash = ChecksumUtils.digestHex(stream);
                            } catch (Throwable t) {
                                // Closes the stream with the original error attached, then
                                // rethrows it so the outer catch records it.
                                Closeables.closeFinally(stream, t);
                                throw t;
                            }
                            stream.close();
                        }
                        // Any thrown error becomes a FailureResult, which the test below treats as
                        // false, so errors and mismatches both clear uri.
                        objS = actualHash != null && actualHash.equals(ChecksumUtils.sha256Hex(file));
                    } catch (Throwable t) {
                        objS = new FailureResult(t);
                    }
                    Boolean boolValueOf = Boolean.FALSE;
                    if (!(Boolean) (objS instanceof FailureResult ? boolValueOf : objS)) {
                        uri = null;
                    }
                }
                // The kind 1 task receives the same requestId and file, and a uri that may now be
                // null.
                settingsActivity.runOnUi(new UpdateInstallTask(i2, settingsActivity, file, uri));
                break;
            default:
                // A mismatched requestId, or a closing or backgrounded activity, abandons the
                // install and only clears installPending.
                if (i2 == settingsActivity.installRequestId && !settingsActivity.isClosing() && !settingsActivity.isInBackground()) {
                    FiskerSettings fiskerSettings = FiskerSettings.INSTANCE;
                    // When the manager reports available, the status shows the installing text and
                    // InstallTask kind 1 runs on a new thread. Otherwise installUpdate runs
                    // directly, unless the background session is running, in which case
                    // InstallTask kind 2 runs on a thread.
                    if (FiskerManager.INSTANCE.isAvailable()) {
                        settingsActivity.statusText = settingsActivity.getString(R.string.update_installing);
                        settingsActivity.updateStatus();
                        new Thread(new InstallTask(1, settingsActivity, file, uri), "coastplay-update-install").start();
                    } else if (!CarPlayBackgroundSession.INSTANCE.isRunning()) {
                        settingsActivity.installUpdate(file, uri);
                    } else {
                        new Thread(new InstallTask(2, settingsActivity, file, uri), "diplay-update-install").start();
                    }
                } else {
                    settingsActivity.installPending = false;
                }
                break;
        }
    }
}
