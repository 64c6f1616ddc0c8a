/*
 * Creates a video graph adapter by loading a factory class by name at run time and delegating to
 * it, so that class is only needed when createAdapter is called.
 */
package app.ads4;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.Executor;

public final class ReflectiveVideoGraphFactory implements AdapterFactory2 {
    public final FrameProcessorFactory factory;

    public ReflectiveVideoGraphFactory(FrameProcessorFactory frameProcessorFactory) {
        this.factory = frameProcessorFactory;
    }

    @Override
    public final VideoGraphHandle createAdapter(Context context, ColorInfoSpec inputColorInfo, ColorInfoSpec outputColorInfo, DebugViewSource debugViewSource, VideoGraphListener listener, Executor executor, List list, long j) throws VideoProcessingException {
        try {
            Class<?> cls = Class.forName("androidx.media3.effect.PreviewingSingleInputVideoGraph$Factory");
            Constructor<?> constructor = cls.getConstructor(FrameProcessorFactory.class);
            // The delegate receives 0 as its last argument, not the j passed in here.
            return ((AdapterFactory2) constructor.newInstance(this.factory)).createAdapter(context, inputColorInfo, outputColorInfo, debugViewSource, listener, executor, list, 0L);
        } catch (Exception e) {
            // A missing class, a missing constructor or any other failure surfaces as a
            // VideoProcessingException. A VideoProcessingException thrown by the delegate is
            // rethrown unchanged.
            if (e instanceof VideoProcessingException) {
                throw ((VideoProcessingException) e);
            }
            throw new VideoProcessingException(e, -9223372036854775807L);
        }
    }
}
