/*
 * Finds the Media3 FLAC extractor's constructor taking an int by reflection, and returns it only
 * when the FLAC library reports itself available.
 */
package app.ads4;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class FlacExtractorLoader implements ConstructorProvider {
    public static final FlacExtractorLoader instance = new FlacExtractorLoader();

    @Override
    public final Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // isAvailable is static and is invoked with a null receiver. A missing class surfaces to
        // the caller as ClassNotFoundException.
        Object available = Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null);
        // A null or non-Boolean result counts as unavailable and yields null.
        if (Boolean.TRUE.equals(available)) return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
        return null;
    }
}
