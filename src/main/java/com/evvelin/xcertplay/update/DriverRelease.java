/*
 * Immutable record of one driver release: its tag, kit name, kit download link, checksums link,
 * release notes and an optional manifest link. Equality, hashing and the text form all cover every
 * field, so two instances built from the same values compare and hash as equal.
 */
package com.evvelin.xcertplay.update;

import unnamed.LogFormat;
import unnamed.ContentEquality;

public final class DriverRelease {
    public final String tagName;
    public final String kitName;
    public final String kitUrl;
    public final String checksumsUrl;
    public final String notes;
    public final String manifestUrl;

    public DriverRelease(String tagName, String kitName, String kitUrl, String checksumsUrl, String notes, String manifestUrl) {
        this.tagName = tagName;
        this.kitName = kitName;
        this.kitUrl = kitUrl;
        this.checksumsUrl = checksumsUrl;
        this.notes = notes;
        this.manifestUrl = manifestUrl;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DriverRelease) {
                DriverRelease driverRelease = (DriverRelease) obj;
                // The first five fields are dereferenced directly, so they must be non-null; only
                // manifestUrl goes through ContentEquality.areEqual, matching the null check in
                // hashCode.
                if (this.tagName.equals(driverRelease.tagName) && this.kitName.equals(driverRelease.kitName) && this.kitUrl.equals(driverRelease.kitUrl) && this.checksumsUrl.equals(driverRelease.checksumsUrl) && this.notes.equals(driverRelease.notes) && ContentEquality.areEqual(this.manifestUrl, driverRelease.manifestUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the five required fields in order through LogFormat.hashWith with factor 31,
        // starting from tagName's hash times 31.
        int a = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(this.tagName.hashCode() * 31, 31, this.kitName), 31, this.kitUrl), 31, this.checksumsUrl), 31, this.notes);
        String str = this.manifestUrl;
        // A null manifestUrl adds 0, so a release without a manifest still hashes.
        return a + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        // One StringBuilder is passed through three LogFormat calls, producing the label and each
        // field as name=value.
        StringBuilder q = LogFormat.startBuilder("DriversRelease(tagName=", this.tagName, ", kitName=", this.kitName, ", kitUrl=");
        LogFormat.appendFields(q, this.kitUrl, ", checksumsUrl=", this.checksumsUrl, ", notes=");
        return LogFormat.finish(q, this.notes, ", manifestUrl=", this.manifestUrl, ")");
    }
}
