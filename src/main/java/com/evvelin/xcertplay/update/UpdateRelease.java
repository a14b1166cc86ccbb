/*
 * Value object for one release: its tag, APK file name, APK download URL and checksums URL. Two
 * releases are equal only when all four fields match, and hashCode folds in the same four fields,
 * which keeps it consistent with equals.
 */
package com.evvelin.xcertplay.update;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class UpdateRelease {
    public final String tagName;
    public final String apkName;
    public final String apkUrl;
    public final String checksumsUrl;

    public UpdateRelease(final String tagName, final String apkName, final String apkUrl, final String checksumsUrl) {
        super();
        this.tagName = tagName;
        this.apkName = apkName;
        this.apkUrl = apkUrl;
        this.checksumsUrl = checksumsUrl;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateRelease)) {
            return false;
        }
        // tagName and apkName are compared with equals on this side, so a null in either throws;
        // the two URLs go through ContentEquality instead.
        if (!(this.tagName.equals(((UpdateRelease) other).tagName))) {
            return false;
        }
        if (!(this.apkName.equals(((UpdateRelease) other).apkName))) {
            return false;
        }
        if (!ContentEquality.areEqual(this.apkUrl, ((UpdateRelease) other).apkUrl)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.checksumsUrl, ((UpdateRelease) other).checksumsUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // tagName is dereferenced, so hashCode needs it non-null; checksumsUrl may be null.
        return (this.checksumsUrl == null ? 0 : this.checksumsUrl.hashCode()) + LogFormat.hashWith(LogFormat.hashWith(this.tagName.hashCode() * 31, 31, this.apkName), 31, this.apkUrl);
    }

    @Override
    public final String toString() {
        // toString lists all four fields in declaration order.
        return LogFormat.finish(new StringBuilder("UpdateRelease(tagName=").append(this.tagName).append(", apkName=").append(this.apkName).append(", apkUrl="), this.apkUrl, ", checksumsUrl=", this.checksumsUrl, ")");
    }
}
