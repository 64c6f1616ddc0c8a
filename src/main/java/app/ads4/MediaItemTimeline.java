/*
 * Timeline wrapper that reports one fixed media item for every window.
 */
package app.ads4;

public final class MediaItemTimeline extends ForwardingTimelineBase {
    public final MediaEntry mediaItem;

    public MediaItemTimeline(BaseTimeline timeline, MediaEntry mediaEntry) {
        super(timeline);
        this.mediaItem = mediaEntry;
    }

    @Override
    public final TimelineWindow getWindow(int i, TimelineWindow window, long j) {
        timeline.getWindow(i, window, j);
        // After the wrapped timeline fills the window, its media item is replaced with this one
        // and its tag is cleared.
        window.mediaItem = this.mediaItem;
        MediaLocalConfig localConfig = this.mediaItem.localConfiguration;
        window.tag = null;
        return window;
    }
}
