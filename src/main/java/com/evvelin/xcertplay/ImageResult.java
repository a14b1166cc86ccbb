/*
 * A request paired with its loaded image, compared by content: two results are equal when the
 * requests are equal and ContentEquality.areEqual holds for the images.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;

public final class ImageResult {
    public final RequestInfo request;
    public final Object image;

    public ImageResult(RequestInfo request, Object image) {
        this.request = request;
        this.image = image;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ImageResult && this.request.equals(((ImageResult)other).request) && ContentEquality.areEqual(this.image, ((ImageResult)other).image)) {
                return true;
            }

            return false;
        }
    }

    public int hashCode() {
        // request must be non-null here; a null image contributes 0 to the hash.
        int res = this.request.hashCode() * 31;
        Object target = this.image;
        return res + (target == null ? 0 : target.hashCode());
    }

    public String toString() {
        return "Result(request=" + this.request + ", image=" + this.image + ')';
    }
}
