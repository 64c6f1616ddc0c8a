/*
 * Mutable settings for building a player. The constructor fills every field with a default, and
 * callers can overwrite the public fields afterwards. The component fields hold factories rather
 * than components. For the lambda and constructor-reference entries, this means no component is
 * created until the factory is invoked.
 */
package app.ads4;

import android.content.Context;
import android.os.Looper;

public final class PlayerBuilder {
    public final Context appContext;
    public ComponentSupplier loadControlFactory;
    public ComponentSupplier bandwidthMeterFactory;
    public ComponentSupplier renderersFactory;
    public ComponentSupplier trackSelectorFactory;
    public ComponentSupplier analyticsCollectorFactory;
    public ComponentFunction clockFactory;
    public Looper playbackLooper;
    public AudioSettings audioAttributes;
    public boolean paused;
    public int repeatMode;
    public boolean skipSilence;
    public TimeSource timeSource;
    public long releaseTimeoutMs;
    public LiveSpeedControl liveConfiguration;
    public SeekSettings seekParameters;
    public long detachSurfaceTimeoutMs;
    public boolean pauseAtEnd;

    public PlayerBuilder(Context context, ClockProvider clock) {
        LoadControlSupplier loadControl = new LoadControlSupplier(clock);
        BandwidthMeterSupplier bandwidthMeter = new BandwidthMeterSupplier(context);
        // Captures context, so each call creates a fresh RendererSet bound to that context.
        ComponentSupplier renderers = () -> {
            return new RendererSet(context);
        };
        // Constructor reference, so each call to the supplier yields a new TrackSelectorImpl.
        ComponentSupplier trackSelector = TrackSelectorImpl::new;
        AnalyticsSupplier analytics = new AnalyticsSupplier(context);
        ComponentFunction clockCreator = (ComponentFunction<TimeSource, ClockedCollector>) ClockedCollector::new;
        // The suppliers above are built before this check. The check still guarantees that
        // appContext is never null once construction succeeds.
        if (context == null) throw new NullPointerException();
        this.appContext = context;
        this.loadControlFactory = loadControl;
        this.bandwidthMeterFactory = bandwidthMeter;
        this.renderersFactory = renderers;
        this.trackSelectorFactory = trackSelector;
        this.analyticsCollectorFactory = analytics;
        this.clockFactory = clockCreator;
        // The looper is fetched once here at construction, not later when the player is built.
        this.playbackLooper = Util.getLooper();
        this.seekParameters = SeekSettings.DEFAULT;
        // The defaults differ from zero and false: repeatMode starts at 1, and skipSilence and
        // pauseAtEnd start true.
        this.repeatMode = 1;
        this.skipSilence = true;
        this.audioAttributes = AudioSettings.DEFAULT;
        // Only the two millisecond values, 20 and 500, pass through Util.msToUs, so the
        // constructor receives them in microseconds. The other arguments are passed as raw
        // literals.
        this.liveConfiguration = new LiveSpeedControl(0.97F, 1.03F, 1000L, 1.0E-7F, Util.msToUs(20L), Util.msToUs(500L), 0.999F, null);
        this.timeSource = TimeSource.DEFAULT;
        this.releaseTimeoutMs = 500L;
        this.detachSurfaceTimeoutMs = 2000L;
        this.pauseAtEnd = true;
    }

    /**
     * Ignores any builder fields and returns a DefaultPlayerComponent with a fresh
     * ConnectionRequest on each call.
     */
    public static PlayerComponent createDefaultPlayer(Context context) {
        return new DefaultPlayerComponent(context, new ConnectionRequest());
    }
}
