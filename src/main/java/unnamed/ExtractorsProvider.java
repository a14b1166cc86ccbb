/*
 * Supplies extractors; the per-URI default ignores the URI and headers and returns
 * getExtractors().
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorsProvider {

    default ContainerExtractor[] createExtractors(Uri uri, Map responseHeaders) {
        return this.getExtractors();
    }

    ContainerExtractor[] getExtractors();
}
