/*
 * Immutable result of saving a report, with value equality over uri, in-app flag and path. The uri
 * must not be null; a null uri throws a NullPointerException with the message "uri". The path may
 * be null.
 */
package com.evvelin.xcertplay;

import android.net.Uri;

import unnamed.ContentEquality;

/** Where a report was saved: its uri, whether it was saved inside the app, and its path. */
public final class SavedReport {
    public final Uri uri;
    public final boolean savedInApp;
    public final String savedPath;

    public SavedReport(Uri uri, boolean savedInApp, String savedPath) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.uri = uri;
        this.savedInApp = savedInApp;
        this.savedPath = savedPath;
    }

    /**
     * The in-app flag is always false here. Bit 4 of i drops the path, so i = 4 stores null and i
     * = 0 keeps it.
     */
    public SavedReport(Uri uri, String savedPath, int i) {
        this(uri, false, (i & 4) != 0 ? null : savedPath);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedReport)) {
            return false;
        }
        SavedReport savedReport = (SavedReport) obj;
        return ContentEquality.areEqual(this.uri, savedReport.uri) && this.savedInApp == savedReport.savedInApp && ContentEquality.areEqual(this.savedPath, savedReport.savedPath);
    }

    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; a null path adds
        // 0.
        int hashCode = ((this.uri.hashCode() * 31) + (this.savedInApp ? 1231 : 1237)) * 31;
        String str = this.savedPath;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "SavedReport(uri=" + this.uri + ", savedInApp=" + this.savedInApp + ", savedPath=" + this.savedPath + ')';
    }
}
