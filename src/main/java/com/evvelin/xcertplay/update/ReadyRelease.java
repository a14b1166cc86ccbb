/*
 * Pairs an UpdateRelease with the local File holding it, as an immutable value with field-wise
 * equals, hashCode and toString.
 */
package com.evvelin.xcertplay.update;

import java.io.File;

public final class ReadyRelease {

    public final UpdateRelease release;
    public final File file; // где лежит файл на телефоне

    /**
     * Both arguments must be non-null, because equals and hashCode dereference them without
     * checks.
     */
    public ReadyRelease(UpdateRelease release, File file) {
        this.release = release;
        this.file = file;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReadyRelease) {
                ReadyRelease ready = (ReadyRelease) other;
                if (release.equals(ready.release) && file.equals(ready.file)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = release.hashCode() * 31;
        return file.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Ready(release=" + release + ", file=" + file + ")";
    }

}
