/*
 * Holds one snapshot of ad handlers and two name-keyed callback maps, all taken from an
 * AdConfigBuilder at construction. A process-wide INSTANCE is built from a newly constructed
 * builder when the class loads. Getters hand out the handlers directly, while getService and
 * getFormat look up report and action callbacks by string key in their CacheMaps.
 * getAvailableTypes derives the list of ad type ids from which handlers are non-null, so a null
 * handler means that type is reported as absent.
 */
package app.ads4;

import java.util.ArrayList;

import storage.CacheMap;

public final class AdConfig {
    public static final AdConfig INSTANCE;
    public final LoadHandler loadHandler;
    public final MediaHandler mediaHandler;
    public final ContentHandler contentHandler;
    public final UnifiedHandler unifiedHandler;
    public final BannerHandler bannerHandler;
    /**
     * Action callbacks keyed by name, built from the builder's actionCallbacks and read by
     * getFormat, getServiceNames and the type-3 check.
     */
    public final CacheMap services;
    /**
     * Report callbacks keyed by name, built from the builder's reportCallbacks and read by
     * getService.
     */
    public final CacheMap serviceMap;

    static {
        // Runs once at class initialization, so every user of INSTANCE shares the configuration
        // produced by a default builder.
        AdConfigBuilder configBuilder = new AdConfigBuilder();
        INSTANCE = new AdConfig(configBuilder);
    }

    public AdConfig(AdConfigBuilder configBuilder) {
        this.loadHandler = configBuilder.loadHandler;
        this.contentHandler = configBuilder.contentHandler;
        this.unifiedHandler = configBuilder.unifiedHandler;
        this.services = new CacheMap<>(configBuilder.actionCallbacks);
        this.serviceMap = new CacheMap<>(configBuilder.reportCallbacks);
        this.mediaHandler = configBuilder.mediaHandler;
        this.bannerHandler = configBuilder.bannerHandler;
    }

    /**
     * The tag argument is ignored, and this overload delegates straight to the single-argument
     * constructor.
     */
    public AdConfig(AdConfigBuilder configBuilder, AdConfigAccessTag tag) {
        this(configBuilder);
    }

    public final ContentHandler getContentHandler() {
        return this.contentHandler;
    }

    public final MediaHandler getMediaHandler() {
        return this.mediaHandler;
    }

    /**
     * The cast assumes every value in serviceMap is a ReportCallback; a value of another type
     * would throw ClassCastException here.
     */
    public final ReportCallback getService(String str) {
        return (ReportCallback) this.serviceMap.get(str);
    }

    /**
     * Returns the ids of the configured ad types.
     */
    public final ArrayList getAvailableTypes() {
        // Ids are appended in the fixed order 6, 1, 2, 3, 7 and stored as Strings; for example,
        // with only loadHandler and bannerHandler set, the result is ["1", "7"].
        ArrayList arrayList = new ArrayList<>();
        if (this.unifiedHandler != null) {
            arrayList.add(Integer.toString(6));
        }
        if (this.loadHandler != null) {
            arrayList.add(Integer.toString(1));
        }
        if (this.contentHandler != null) {
            arrayList.add(Integer.toString(2));
        }
        // Type 3 depends on the action callback map holding at least one entry rather than on a
        // single handler.
        if (!this.services.isEmpty()) {
            arrayList.add(Integer.toString(3));
        }
        if (this.bannerHandler != null) {
            arrayList.add(Integer.toString(7));
        }
        return arrayList;
    }

    /**
     * Returns the keys of the configured {@link ActionCallback}s.
     */
    public final ArrayList getServiceNames() {
        // The list is presized to the map size and filled by index through keyAt, so it follows
        // the map's index order.
        ArrayList arrayList = new ArrayList<>(this.services.size());
        for (int i = 0; i < this.services.size(); i++) {
            arrayList.add((String) this.services.keyAt(i));
        }
        return arrayList;
    }

    public final ActionCallback getFormat(String str) {
        return (ActionCallback) this.services.get(str);
    }

    public final BannerHandler getBannerHandler() {
        return this.bannerHandler;
    }

    public final LoadHandler getLoadHandler() {
        return this.loadHandler;
    }

    public final UnifiedHandler getUnifiedHandler() {
        return this.unifiedHandler;
    }
}
