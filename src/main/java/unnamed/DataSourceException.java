/*
 * Wraps I/O failures from a data source as an exception carrying an int error code and a source
 * type. Every constructor remaps code 2000 to 2001, and fromIOException chooses a code from the
 * exception's class and message.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class DataSourceException extends PlaybackBaseException {

  public final int sourceType;

  public DataSourceException(IOException cause, int baseErrorCode, int sourceType) {
    // The 2000-to-2001 remap applies here only when sourceType is 1. The other constructors remap
    // unconditionally and fix sourceType at 1.
    super(cause, baseErrorCode == 2000 && sourceType == 1 ?
            2001 : baseErrorCode);
    this.sourceType = sourceType;
  }

  public static DataSourceException fromIOException(IOException e, int sourceType) {
    int errorCode;
    String message = e.getMessage();
    // SocketTimeoutException extends InterruptedIOException, so it must be tested first, or
    // timeouts would get 1004.
    if (e instanceof SocketTimeoutException) {
      errorCode = 2002;
    } else if (e instanceof InterruptedIOException) {
      errorCode = 1004;
    } else if (message != null && StringsKt.toLowerCase(message)
        .matches("cleartext.*not permitted.*")) {
      errorCode = 2007;
    } else {
      errorCode = 2001;
    }
    // A CleartextException is returned in place of a plain instance, and it is built without
    // sourceType.
    if (errorCode == 2007) {
      return new CleartextException(2007, e, "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted");
    }
    return new DataSourceException(e, errorCode, sourceType);
  }

  public DataSourceException(String message, int errorCode) {
    super(message, errorCode == 2000 ? 2001 : errorCode);
    sourceType = 1;
  }

  public DataSourceException() {
    super(2008);
    sourceType = 1;
  }

  public DataSourceException(int baseErrorCode, IOException cause, String message) {
    super(
        message,
        cause,
        baseErrorCode == 2000
            ? 2001
            : baseErrorCode);
    sourceType = 1;
  }
}
