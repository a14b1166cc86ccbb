/*
 * Wraps a SurfaceRequest as a ParkingCallback value.
 */
package com.evvelin.xcertplay.media;

public final class DetachSurface implements ParkingCallback {
    public final SurfaceRequest request;

    public DetachSurface(SurfaceRequest request) {
        this.request = request;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetachSurface)) {
            return false;
        }
        DetachSurface other = (DetachSurface) o;
        // Requests are compared by identity, not equals, so two wrappers are equal only when they
        // hold the very same SurfaceRequest. A null request makes hashCode throw.
        return request == other.request;
    }

    @Override
    public final int hashCode() {
        return request.hashCode();
    }

    @Override
    public final String toString() {
        return "DetachSurface(request=" + request + ")";
    }
}
