package unnamed;

import java.io.IOException;

/** Plain HTTP was refused by the network security configuration (code 2007). */
public final class CleartextException extends DataSourceException {
    public CleartextException(int errorCode, IOException cause, String message) {
        super(errorCode, cause, message);
    }
}
