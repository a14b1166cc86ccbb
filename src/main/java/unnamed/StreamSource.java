/*
 * Content source and resource handle that can also open an InputStream.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource extends ContentSource, ResourceHandle {
    InputStream openStream();
}
