/*
 * IOException that keeps a message together with an HTTP status code.
 */
package com.evvelin.xcertplay.update;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(String str, int i) {
        super(str);
        this.statusCode = i;
    }
}
