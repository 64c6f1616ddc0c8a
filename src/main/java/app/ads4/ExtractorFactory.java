/*
 * Shared extractor provider that ignores the URI and the map. It returns one container extractor
 * built with flags 0.
 */
package app.ads4;

import android.net.Uri;

import java.util.Map;

public final class ExtractorFactory implements ExtractorProvider {
    public static final ExtractorFactory INSTANCE = new ExtractorFactory();

    @Override public final Extractor[] createExtractors(Uri uri, Map map) {
        int defaultFlags = ExtractorConstants.DEFAULT_FLAGS;
        return new Extractor[] { new ContainerExtractor(0) };
    }
}
