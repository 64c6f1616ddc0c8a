/*
 * Singleton ExtractorSetFactory that ignores the URI and the header map. It returns two new
 * extractors, a TrackExtractor and a Preconditions3, each built with argument 0.
 */
package app.ads4;

import android.net.Uri;

import java.util.Map;

public final class ExtractorFactory2 implements ExtractorSetFactory {
    public static final ExtractorFactory2 INSTANCE = new ExtractorFactory2();

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int i10 = ExtractorDefaults.DEFAULT_FLAGS;
        int i11 = SimpleExoPlayerAdapter.DEFAULT_MODE;
        return new Extractor[]{new TrackExtractor(0), new Preconditions3(0)};
    }
}
