/*
 * Extractor provider singleton that ignores the URI and map and always returns one new
 * DefaultExtractor built with 0.
 */
package app.ads4;

import android.net.Uri;

import java.util.Map;

public final class MediaUriResolver implements ExtractorProvider {
    public static final MediaUriResolver INSTANCE = new MediaUriResolver();

    @Override // app.ads4.ExtractorProvider
    public final Extractor[] resolve(Uri uri, Map map) {
        int i = ExtractorFlags.DEFAULT;
        return new Extractor[]{new DefaultExtractor(0)};
    }
}
