/*
 * Implements the ad video player on top of a built player. The constructor wires a track selector,
 * a load controller and a renderers factory into the player. It also picks how media bytes are
 * fetched: from in-memory bytes, or from a buffered, throttled or plain HTTP source, optionally
 * wrapped by a cache. loadMedia builds sources per URI through buildMediaSource and prepares the
 * player, and release detaches and frees it. As transfer observer and session listener, the class
 * counts bytes and dropped frames, queues HTTP sources, forwards events to the PlayerListener and
 * posts metadata to the host when the metadata flag is on. Static counters track live instances
 * and prepared players.
 */
package app.ads4;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import ads.loader.AdHelpers;
import app.ads2.AdServices;
import app.ads3.AdLog;
import app.ads3.UiThread;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SimpleExoPlayerAdapter extends AdVideoPlayer implements TransferObserver, SessionEvent {
    public static final int DEFAULT_VALUE;
    /**
     * Holds the bytes passed to the last loadMedia call. buildMediaSource reads them only when
     * hasInitialData is true and the limit is above zero.
     */
    public ByteBuffer initialData;
    /**
     * Receives forwarded events. Each forwarding method copies it into a local and does nothing
     * when it is null.
     */
    public PlayerListener listener;
    /**
     * Set by loadMedia from useData. The in-memory path needs both this flag and a non-empty
     * buffer.
     */
    public boolean hasInitialData;
    /**
     * Guards httpSources, which onTransferStart fills and getTotalContentLength drains.
     */
    public final Object lock = new Object();
    /**
     * Holds weak references to every throttled source the factory has made, so setThrottleLimit
     * can reach them without keeping them alive. References that have been cleared stay in the
     * set.
     */
    public final Set<WeakReference<ThrottledDataSource>> throttledSources = new HashSet<>();
    public final Context context;
    public final DividerTemplate config;
    public Integer playerTag;
    /**
     * Held weakly so the adapter does not keep the host alive. Every read through it checks for
     * null.
     */
    public final WeakReference<PlayerHost> hostReference;
    public final LoadController audioController;
    public final TrackSelector trackSelector;
    /**
     * Set to null by release. hasPlayer reports whether it is still set.
     */
    public ExtendedPlayer player;
    /**
     * Running int total from onBytesTransferred. The getters widen it to long.
     */
    public int bytesTransferred;
    /**
     * Sum of the Content-Length headers of the HTTP sources that getTotalContentLength has drained
     * so far.
     */
    public long contentLength;
    public int droppedFrames;
    public final ArrayList<HttpDataSource> httpSources;
    /**
     * Declared volatile so that a source recorded in a transfer callback is visible to getters
     * running on other threads.
     */
    public volatile CachingDataSource cacheSource;
    /**
     * The host's cache id, or the empty string when the host or its id is null.
     */
    public final String cacheId;
    public final int cacheMode;
    public final MediaSourceFactory mediaSourceFactory;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * host must be non-null, because its version info feeds the user agent built below.
     */
    public SimpleExoPlayerAdapter(Context context, DividerTemplate config, PlayerHost host, Integer playerTag) {
        this.context = context;
        this.config = config;
        this.playerTag = playerTag;
        this.hostReference = new WeakReference<>(host);
        this.audioController = new LoadController();
        this.trackSelector = new TrackSelector(context);
        if (AdLog.isDebugEnabled()) {
            AdLog.debug("SimpleExoPlayerAdapter initialize ".concat(toString()));
        }
        // Counts live instances; finalize decrements the same counter.
        AdVideoPlayer.getInstanceCounter().incrementAndGet();
        AdapterRenderersFactory renderersFactory = new AdapterRenderersFactory(this);
        PlayerBuilder builder = new PlayerBuilder(context, renderersFactory);
        builder.setTrackSelector(trackSelector);
        builder.setLoadControl(audioController);
        this.player = builder.build();
        // Registers this adapter for player session events such as state changes, errors and
        // format changes. release removes it.
        this.player.addListener(this);
        boolean listenTransfers = false;
        this.bytesTransferred = 0;
        this.contentLength = 0L;
        this.droppedFrames = 0;
        this.httpSources = new ArrayList<>();
        this.cacheSource = null;
        this.cacheId = (String) OptionalValue.ofNullable(host != null ? host.getCacheId() : null).orElse("");
        this.cacheMode = host != null ? host.getCacheMode() : 0;
        // The user agent is computed once, and every data source factory below captures it.
        String userAgent = AdServices.getPrefsStore().getUserAgent(context, host.getVersionInfo().versionName);
        DataSourceFactory factory;
        if (this.hasInitialData && this.initialData.limit() > 0) {
            byte[] data = new byte[this.initialData.limit()];
            this.initialData.get(data);
            // The bytes are copied into one array, and every source this factory creates reads
            // that same array.
            factory = () -> new ByteArrayDataSource(data);
        } else {
            // This adapter observes transfers when both flags are on, or when no cache is used.
            if ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.transferListenerEnabled)
                    && (Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.playerMetadataEnabled)) {
                listenTransfers = true;
            } else if (!config.useCache) {
                listenTransfers = true;
            }
            if (config.useAlternateSource) {
                // Copied into an effectively final local so the lambda can capture it. The factory
                // runs later, each time a data source is needed.
                boolean listen = listenTransfers;
                factory = () -> {
                    // A null observer means this adapter gets no transfer callbacks from that
                    // source.
                    SimpleExoPlayerAdapter transferObserver = listen ? this : null;
                    DividerTemplate settings = this.config;
                    return new BufferedDataSource(userAgent, transferObserver, settings.connectTimeoutMs,
                            settings.readTimeoutMs, settings.bufferSize, settings.bufferCount);
                };
            } else if (config.throttleLimit > 0) {
                boolean listen = listenTransfers;
                factory = () -> {
                    SimpleExoPlayerAdapter transferObserver = listen ? this : null;
                    DividerTemplate settings = this.config;
                    ThrottledDataSource source = new ThrottledDataSource(userAgent, transferObserver,
                            settings.connectTimeoutMs, settings.readTimeoutMs, settings.throttleLimit);
                    // Each throttled source created adds one weak entry, which setThrottleLimit
                    // later uses.
                    WeakReference<ThrottledDataSource> reference = new WeakReference<>(source);
                    this.throttledSources.add(reference);
                    return source;
                };
            } else {
                boolean listen = listenTransfers;
                factory = () -> {
                    HttpDataSourceFactory httpFactory = new HttpDataSourceFactory();
                    httpFactory.setUserAgent(userAgent);
                    httpFactory.setTransferListener(listen ? this : null);
                    httpFactory.setConnectTimeoutMs(this.config.connectTimeoutMs);
                    httpFactory.setReadTimeoutMs(this.config.readTimeoutMs);
                    // Allows cross-protocol redirects, for example an http URL that redirects to
                    // https.
                    httpFactory.setAllowCrossProtocolRedirects(true);
                    return httpFactory.createDataSource();
                };
            }
            // Caching wraps whichever upstream factory was chosen above. The cache source also
            // receives this adapter, the cache id and mode, and a CacheCallback bound to this
            // adapter.
            if (config.useCache) {
                DataSourceFactory upstreamFactory = factory;
                factory = () -> {
                    DataSource upstream = upstreamFactory.createDataSource();
                    CacheCallback callback = new CacheCallback(this);
                    String id = this.cacheId;
                    int mode = this.cacheMode;
                    Context appContext = this.context;
                    return new CachingDataSource(appContext, upstream, id, mode, this, callback);
                };
            }
            // When initialData holds bytes, the chosen factory is wrapped so its reads start with
            // those bytes. Reading them advances the buffer's position.
            Buffer buffer = this.initialData;
            if (buffer != null && buffer.limit() > 0) {
                byte[] data = new byte[this.initialData.limit()];
                this.initialData.get(data);
                factory = new PrefixedDataSourceFactory(factory, data);
            }
        }
        // The extractors flag picks one of two shared extractor factories. buildMediaSource
        // repeats the same choice for its in-memory path.
        ExtractorsFactory extractorsFactory = ((Boolean) AdHelpers.getAdEventHelper()
                .getFlagValue(Flags.alternateExtractorsEnabled)).booleanValue()
                        ? AlternateExtractorsFactory.INSTANCE
                        : StandardExtractorsFactory.INSTANCE;
        ExtractorProvider extractorProvider = new ExtractorProvider(extractorsFactory);
        this.mediaSourceFactory = new MediaSourceFactory(factory, extractorProvider);
    }

    /**
     * An HTTP source is queued under the lock for getTotalContentLength, and the method returns. A
     * cache source is recorded instead. When the metadata flag is on, the host is still alive and
     * the cache has a result, the cache hit and download state are also sent.
     */
    @Override
    public final void onTransferStart(DataSource source, DataSpec spec, boolean isNetwork) {
        if (source instanceof HttpDataSource) {
            synchronized (this.lock) {
                this.httpSources.add((HttpDataSource) source);
                return;
            }
        }
        if (source instanceof CachingDataSource) {
            this.cacheSource = (CachingDataSource) source;
            PlayerHost host = this.hostReference.get();
            if ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.playerMetadataEnabled) && host != null
                    && this.cacheSource.hasCacheResult()) {
                Map<String, String> map = new HashMap<>();
                map.put("gcacheHit", String.valueOf(this.cacheSource.isCacheHit()));
                map.put("gcacheDownloaded", String.valueOf(this.cacheSource.isDownloaded()));
                // Posted through UiThread.handler, so the host receives the metadata on that
                // handler's thread rather than on the transfer callback's thread.
                UiThread.handler.post(new MetadataEventTask(host, map));
            }
        }
    }

    @Override
    public final void onTransferInitializing(DataSource source, DataSpec spec, boolean isNetwork) {
    }

    /**
     * Sends the audio container MIME type, sample MIME type and codecs as an onMetadataEvent map,
     * skipping null fields. Nothing is sent when the flag is off or the host has been collected.
     */
    @Override
    public final void onAudioInputFormatChanged(ConnectionHistory eventTime, TrackFormat format, DecoderInfo decoderInfo) {
        EventDispatcher dispatcher = this.hostReference.get();
        if ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.playerMetadataEnabled) && dispatcher != null) {
            Map<String, String> map = new HashMap<>();
            String containerMime = format.containerMimeType;
            if (containerMime != null) {
                map.put("audioMime", containerMime);
            }
            String sampleMime = format.sampleMimeType;
            if (sampleMime != null) {
                map.put("audioSampleMime", sampleMime);
            }
            String codecs = format.codecs;
            if (codecs != null) {
                map.put("audioCodec", codecs);
            }
            dispatcher.dispatchEvent("onMetadataEvent", map);
        }
    }

    /**
     * With usable initialData, builds a new factory that reads only those bytes, so the URI's
     * content is not fetched. Otherwise it uses the shared factory from the constructor.
     */
    public final MediaSource buildMediaSource(Uri uri) {
        MediaItemBuilder itemBuilder = new MediaItemBuilder();
        itemBuilder.setUri(uri);
        MediaItem item = itemBuilder.build();
        MediaSourceFactory factory = this.mediaSourceFactory;
        if (this.hasInitialData && this.initialData.limit() > 0) {
            byte[] data = new byte[this.initialData.limit()];
            // duplicate() moves the copy's position instead of the original's, so the same bytes
            // can be read again for each URI in loadMedia.
            this.initialData.duplicate().get(data);
            DataSourceFactory dataFactory = () -> new ByteArrayDataSource(data);
            ExtractorsFactory extractorsFactory = ((Boolean) AdHelpers.getAdEventHelper()
                    .getFlagValue(Flags.alternateExtractorsEnabled)).booleanValue()
                            ? AlternateExtractorsFactory.INSTANCE
                            : StandardExtractorsFactory.INSTANCE;
            factory = new MediaSourceFactory(dataFactory, new ExtractorProvider(extractorsFactory));
        }
        // Sets the load check interval on whichever factory is used, including the shared one, on
        // every call.
        factory.setLoadCheckInterval(this.config.loadCheckInterval);
        return factory.createMediaSource(item);
    }

    @Override
    public final void onDownstreamFormatChanged(ConnectionHistory eventTime, MediaLoadData loadData) {
    }

    @Override
    public final long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public final long getBytesTransferred() {
        return this.bytesTransferred;
    }

    /**
     * Returns zero unless a cache source is active and had a hit. Otherwise it returns the smaller
     * of bytes transferred and the cache's count; for example, 500 transferred with 800 cached
     * gives 500.
     */
    @Override
    public final long getCachedBytes() {
        if (!isUsingCache() || !this.cacheSource.isCacheHit()) {
            return 0L;
        }
        return Math.min(this.bytesTransferred, this.cacheSource.getCachedBytes());
    }

    /**
     * With softLoadErrors, the error is reported as recoverable under onLoadException rather than
     * through onError as onLoadError. wasCanceled is not consulted.
     */
    @Override
    public final void onLoadError(ConnectionHistory eventTime, LoadEventInfo loadInfo, MediaLoadData loadData,
            IOException error, boolean wasCanceled) {
        PlayerListener current = this.listener;
        if (current != null) {
            if (this.config.softLoadErrors) {
                current.onRecoverableError("onLoadException", error);
                return;
            }
            current.onError("onLoadError", error);
        }
    }

    @Override
    public final long getBufferedPosition() {
        return this.player.getBufferedPosition();
    }

    @Override
    public final void onEvents(Player eventPlayer, PlayerEvents events) {
    }

    /**
     * Works like the audio variant, but always adds frame rate, bitrate and a WxH resolution
     * string such as 1280x720.
     */
    @Override
    public final void onVideoInputFormatChanged(ConnectionHistory eventTime, TrackFormat format, DecoderInfo decoderInfo) {
        EventDispatcher dispatcher = this.hostReference.get();
        if ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.playerMetadataEnabled) && dispatcher != null) {
            Map<String, String> map = new HashMap<>();
            map.put("frameRate", String.valueOf(format.frameRate));
            map.put("bitRate", String.valueOf(format.bitrate));
            map.put("resolution", format.width + "x" + format.height);
            String containerMime = format.containerMimeType;
            if (containerMime != null) {
                map.put("videoMime", containerMime);
            }
            String sampleMime = format.sampleMimeType;
            if (sampleMime != null) {
                map.put("videoSampleMime", sampleMime);
            }
            String codecs = format.codecs;
            if (codecs != null) {
                map.put("videoCodec", codecs);
            }
            dispatcher.dispatchEvent("onMetadataEvent", map);
        }
    }

    /**
     * Applies the limit to every throttled source that is still reachable and skips collected
     * references.
     */
    @Override
    public final void setThrottleLimit(int limit) {
        for (WeakReference<ThrottledDataSource> reference : this.throttledSources) {
            ThrottledDataSource source = reference.get();
            if (source != null) {
                source.setLimit(limit);
            }
        }
    }

    @Override
    public final void setPlayerTag(Integer tag) {
        this.playerTag = tag;
    }

    @Override
    public final void setRenderersEnabled(boolean enabled) {
        if (this.player != null) {
            int i = 0;
            // Applies the state to the first two renderers.
            while (true) {
                // checkThread runs before each step and once more before returning. Indexes 0 and
                // 1 match the audio and video renderers, in the order createRenderers returns
                // them.
                this.player.checkThread();
                if (i >= 2) {
                    return;
                }
                TrackSelector selector = this.trackSelector;
                TrackSelectionBuilder selectionBuilder = selector.getParameters().buildUpon();
                selectionBuilder.setRendererDisabled(i, !enabled);
                selector.setParameters(selectionBuilder);
                i++;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(ConnectionHistory eventTime, VideoSize videoSize) {
        PlayerListener current = this.listener;
        if (current != null) {
            current.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setMinBufferMs(int value) {
        this.audioController.setMinBufferMs(value);
    }

    @Override
    public final void setMaxBufferMs(int value) {
        this.audioController.setMaxBufferMs(value);
    }

    /**
     * Accumulates over the adapter's whole lifetime; only the constructor sets it to zero.
     */
    @Override
    public final void onDroppedVideoFrames(ConnectionHistory eventTime, int count, long elapsedMs) {
        this.droppedFrames += count;
    }

    @Override
    public final void setPlayWhenReady(boolean playWhenReady) {
        this.player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public final void setBufferForPlaybackMs(int value) {
        this.audioController.setBufferForPlaybackMs(value);
    }

    @Override
    public final void setBufferForPlaybackAfterRebufferMs(int value) {
        this.audioController.setBufferForPlaybackAfterRebufferMs(value);
    }

    @Override
    public final void onPositionDiscontinuity(ConnectionHistory eventTime, PositionInfo oldPosition,
            PositionInfo newPosition, int reason) {
    }

    /**
     * Adds every reported chunk, whether it comes from the network or not.
     */
    @Override
    public final void onBytesTransferred(DataSource source, DataSpec spec, boolean isNetwork, int bytes) {
        this.bytesTransferred += bytes;
    }

    @Override
    public final long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public final int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    @Override
    public final void onPlaybackStateChanged(ConnectionHistory eventTime, int state) {
        PlayerListener current = this.listener;
        if (current != null) {
            current.onPlaybackStateChanged(state);
        }
    }

    @Override
    public final void stop() {
        this.player.stop();
    }

    @Override
    public final void setSurface(Surface surface, boolean notify) {
        Player current = this.player;
        if (current != null) {
            current.setVideoSurface(surface);
        }
    }

    @Override
    public final void setVolume(float volume, boolean notify) {
        Player current = this.player;
        if (current != null) {
            current.setVolume(volume);
        }
    }

    @Override
    public final void onBandwidthEstimate(ConnectionHistory eventTime, int loadDurationMs, long bytesLoaded,
            long bitrateEstimate) {
    }

    @Override
    public final boolean hasPlayer() {
        return this.player != null;
    }

    @Override
    public final int getDroppedFrames() {
        return this.droppedFrames;
    }

    /**
     * Balances the instance count incremented in the constructor.
     */
    @Override
    public final void finalize() {
        AdVideoPlayer.getInstanceCounter().decrementAndGet();
        if (AdLog.isDebugEnabled()) {
            AdLog.debug("SimpleExoPlayerAdapter finalize ".concat(toString()));
        }
    }

    @Override
    public final void onDecoderCountersUpdated(ConnectionHistory eventTime, DecoderCounters counters) {
    }

    @Override
    public final void onPlayerError(ConnectionHistory eventTime, CodedException error) {
        PlayerListener current = this.listener;
        if (current != null) {
            current.onError("onPlayerError", error);
        }
    }

    /**
     * Seeks within the current media item. The player must be a BasePlayer, and the remaining
     * arguments are passed through unchanged.
     */
    @Override
    public final void seekTo(long positionMs) {
        BasePlayer basePlayer = (BasePlayer) this.player;
        basePlayer.seekTo(basePlayer.getCurrentMediaItemIndex(), positionMs, 5, false);
    }

    /**
     * Stores data and useData before building sources, because buildMediaSource reads them. One
     * URI gives a single source. Any other count, including zero, goes through a
     * MergingMediaSource. Each call with a player increments the active-player counter, which
     * release decrements.
     */
    @Override
    public final void loadMedia(Uri[] uris, String label, ByteBuffer data, boolean useData) {
        if (this.player != null) {
            this.initialData = data;
            this.hasInitialData = useData;
            int length = uris.length;
            MediaSource source;
            if (length == 1) {
                source = buildMediaSource(uris[0]);
            } else {
                MediaSource[] sources = new MediaSource[length];
                for (int i = 0; i < uris.length; i++) {
                    sources[i] = buildMediaSource(uris[i]);
                }
                source = new MergingMediaSource(false, false, sources);
            }
            this.player.setMediaSource(source);
            this.player.prepare();
            AdVideoPlayer.getActivePlayerCounter().incrementAndGet();
        }
    }

    /**
     * Removes the listener before releasing so no further callbacks arrive. A second call does
     * nothing, because player is then null.
     */
    @Override
    public final void release() {
        ExtendedPlayer current = this.player;
        if (current != null) {
            current.removeListener(this);
            this.player.release();
            this.player = null;
            AdVideoPlayer.getActivePlayerCounter().decrementAndGet();
        }
    }

    @Override
    public final void onTransferEnd(DataSource source, DataSpec spec, boolean isNetwork) {
    }

    @Override
    public final Integer getPlayerTag() {
        return this.playerTag;
    }

    /**
     * Without an active cache source, all transferred bytes count as network bytes. With one, zero
     * is reported.
     */
    @Override
    public final long getNetworkBytes() {
        if (!isUsingCache()) {
            return this.bytesTransferred;
        }
        return 0L;
    }

    /**
     * True only when onTransferStart has recorded a cache source and that source reports itself
     * active. getCachedBytes, getNetworkBytes and getTotalContentLength all branch on this.
     */
    public final boolean isUsingCache() {
        return this.cacheSource != null && this.cacheSource.isActive();
    }

    public final void reportBufferingUpdate(boolean buffering, long position) {
        PlayerListener current = this.listener;
        if (current != null) {
            current.onBufferingUpdate(buffering, position);
        }
    }

    /**
     * Builds two renderers, audio first and then video, that share the default selector, the
     * default codec adapter factory and the given handler. The audio sink uses default
     * capabilities and no extra processors.
     */
    public final Renderer[] createRenderers(Handler handler, VideoRendererListener videoListener,
            AudioRendererListener audioListener, TextOutput textOutput, MetadataOutput metadataOutput) {
        DefaultSelector selector = DefaultSelector.DEFAULT;
        AudioCapabilities capabilities = AudioCapabilities.DEFAULT_CAPABILITIES;
        AudioProcessor[] processors = new AudioProcessor[0];
        AudioSinkBuilder sinkBuilder = new AudioSinkBuilder();
        if (capabilities == null && capabilities == null) {
            throw new NullPointerException("Both parameters are null");
        }
        sinkBuilder.setAudioCapabilities(capabilities);
        sinkBuilder.setAudioProcessors(processors);
        AudioSink sink = sinkBuilder.build();
        CodecAdapterFactory adapterFactory = CodecAdapterFactory.DEFAULT;
        AudioRenderer audioRenderer = new AudioRenderer(this.context, adapterFactory, selector, false, handler,
                audioListener, sink);
        return new Renderer[]{audioRenderer,
                new VideoRenderer(this.context, adapterFactory, selector, 0L, false, handler, videoListener, -1, 30.0F)};
    }

    /**
     * Without an active cache, drains the queued HTTP sources and adds each one's content-length
     * header to the running total. The header name is matched case-insensitively, only its first
     * value is used, and a missing header adds zero. Drained sources are never counted again; for
     * example, sources reporting 1000 and 2500 raise the total from 0 to 3500.
     */
    @Override
    public final long getTotalContentLength() {
        if (!isUsingCache()) {
            synchronized (this.lock) {
                while (!this.httpSources.isEmpty()) {
                    long total = this.contentLength;
                    Map<String, List<String>> headers = this.httpSources.remove(0).getResponseHeaders();
                    long length = 0L;
                    if (headers != null) {
                        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                            if (entry != null) {
                                try {
                                    if (entry.getKey() != null
                                            && AsciiCase.equalsIgnoreAsciiCase("content-length", entry.getKey())
                                            && entry.getValue() != null && entry.getValue().get(0) != null) {
                                        length = Long.parseLong(entry.getValue().get(0));
                                        // Stops at the first content-length header found.
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    // A malformed header counts as zero.
                                }
                            }
                        }
                    }
                    this.contentLength = total + length;
                }
            }
            return this.contentLength;
        }
        // With an active cache, the cache source's own length is returned, and queued HTTP sources
        // are left in place.
        return this.cacheSource.getContentLength();
    }

    @Override
    public final void onRenderedFirstFrame(ConnectionHistory eventTime, Object output, long renderTimeMs) {
        PlayerListener current = this.listener;
        if (current != null) {
            current.onFirstFrameRendered();
        }
    }

    /**
     * Loads the URIs with an empty buffer and useData false, so buildMediaSource uses the shared
     * network or cache factory.
     */
    @Override
    public final void setSources(Uri[] uris, String label) {
        loadMedia(uris, label, ByteBuffer.allocate(0), false);
    }
}
