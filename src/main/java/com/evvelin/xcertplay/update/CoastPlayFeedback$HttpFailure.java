/*
 * Exception carrying the HTTP status code; sendRequest throws it for any non-2xx reply, and submit
 * checks the code for 422.
 */
package com.evvelin.xcertplay.update;

import java.io.IOException;
import unnamed.xs1;


public final class CoastPlayFeedback$HttpFailure extends IOException {
    public final int code;

    public CoastPlayFeedback$HttpFailure(int i) {
        super(xs1.h("GitHub answered ", i));
        this.code = i;
    }
}
