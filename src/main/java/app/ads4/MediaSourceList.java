package app.ads4;

import android.os.Handler;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the media source holders of a playlist.
 */
public final class MediaSourceList {

    public PlayerSession playerSession;
    public boolean prepared;
    public final TransferHolder transferHolder;
    public final PlaylistListener playlistListener;
    public ShuffleOrder shuffleOrder;
    public final IdentityHashMap mediaPeriodOwners;
    public final Map holdersByUid;
    public final List<AdTrackingState> mediaSourceHolders;
    public final MediaSourceFactory mediaSourceFactory;
    public final MessageHandler analyticsCollector;
    public final HashMap childSources;
    public final Set pendingRelease;

    /**
     * Sets up the media source list.
     * @param playlistListener The listener to be notified of timeline changes.
     * @param mediaSourceFactory The factory to create {@link MediaSource}s from {@link MediaItem}s.
     * @param analyticsCollector The analytics collector that will report player events.
     * @param transferHolder The transfer listener which should be informed of any media loading
     *     activity.
     */
    public MediaSourceList(
            PlaylistListener playlistListener,
            MediaSourceFactory mediaSourceFactory,
            MessageHandler analyticsCollector,
            TransferHolder transferHolder) {
        this.transferHolder = transferHolder;
        this.playlistListener = playlistListener;
        shuffleOrder = new ShuffleOrder(0);
        mediaPeriodOwners = new IdentityHashMap<>();
        holdersByUid = new HashMap<>();
        mediaSourceHolders = new ArrayList<>();
        this.mediaSourceFactory = mediaSourceFactory;
        this.analyticsCollector = analyticsCollector;
        childSources = new HashMap<>();
        pendingRelease = new HashSet<>();
    }

    public static MediaSourceFactory getMediaSourceFactory(MediaSourceList mediaSourceList) {
        return mediaSourceList.mediaSourceFactory;
    }

    public static MessageHandler getAnalyticsCollector(MediaSourceList mediaSourceList) {
        return mediaSourceList.analyticsCollector;
    }

    /**
     * Returns the number of media sources in the playlist of this list.
     *
     * @return The number of media source.
     */
    public final int getSize() {
        return mediaSourceHolders.size();
    }

    /** Returns the {@link ShuffleOrder} of this list. */
    public final ShuffleOrder getShuffleOrder() {
        return shuffleOrder;
    }

    /**
     * Sets the shuffle order.
     *
     * @param shuffleOrder The new shuffle order. If its length differs from the list size, a
     *     cleared copy sized to the list is used instead.
     * @return The new timeline for this source list.
     */
    public final Timeline setShuffleOrder(ShuffleOrder shuffleOrder) {
        int size = getSize();
        if (shuffleOrder.getLength() != size) {
            shuffleOrder =
                    shuffleOrder.cloneAndClear().cloneAndInsert(/* insertionIndex= */ 0, /* insertionCount= */ size);
        }
        this.shuffleOrder = shuffleOrder;
        return createTimeline();
    }

    public final MediaPeriod createPeriod(MediaPeriodKey id, Allocator allocator, long startPositionUs) {
        int i = PlaylistTimeline.FLAG;
        Object periodUid = id.periodUid;
        Object childUid = ((Pair) periodUid).first;
        MediaPeriodKey mediaPeriodIdWithoutAds = id.copyWithPeriodUid(((Pair) periodUid).second);
        AdTrackingState mediaSourceHolder = (AdTrackingState) holdersByUid.get(childUid);
        mediaSourceHolder.getClass();
        pendingRelease.add(mediaSourceHolder);
        SourceRecord mediaSourceAndListener = (SourceRecord) childSources.get(mediaSourceHolder);
        if (mediaSourceAndListener != null) {
            mediaSourceAndListener.mediaSource.enable(mediaSourceAndListener.sourceInfoListener);
        }
        mediaSourceHolder.pendingItems.add(mediaPeriodIdWithoutAds);
        MediaPeriodImpl mediaPeriod = mediaSourceHolder.tracker.createPeriod(
                mediaPeriodIdWithoutAds, allocator, startPositionUs);
        mediaPeriodOwners.put(mediaPeriod, mediaSourceHolder);
        releaseRemovedChildren();
        return mediaPeriod;
    }

    /**
     * Updates the playlist with new {@link MediaItem}s.
     *
     * <p>The number of {@link MediaItem}s must match {@link #getSize()}.
     *
     * @param fromIndex The start of the range to update.
     * @param toIndex The end of the range to update.
     * @param mediaItems The {@link MediaItem}s to update the playlist with.
     * @return The new timeline for this source list.
     * @throws IllegalArgumentException If updating a range that is out of bounds or the number of
     *     {@link MediaItem}s does not match.
     */
    public final Timeline updateMediaItems(int fromIndex, int toIndex, List mediaItems) {
        Assertions.checkArgument(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= getSize());
        Assertions.checkArgument(mediaItems.size() == toIndex - fromIndex);
        for (int ix = fromIndex; ix < toIndex; ix++) {
            ((AdTrackingState) mediaSourceHolders.get(ix)).tracker.updateMediaItem(
                   (MediaItem) mediaItems.get(ix - fromIndex));
        }
        return createTimeline();
    }

    /**
     * Adds a list of {@link MediaSource MediaSources} and a {@link ShuffleOrder} to the list.
     *
     * @param index The index at which these media source trackers will be inserted.
     * @param mediaSources The list of {@link AdTrackingState} to add.
     * @param shuffleOrder The {@link ShuffleOrder} to apply to the new media sources.
     * @return The new timeline with the added media sources.
     */
    public final Timeline addMediaSources(
            int index, List mediaSources, ShuffleOrder shuffleOrder) {
        if (!mediaSources.isEmpty()) {
            this.shuffleOrder = shuffleOrder;
            for (int ix = index; ix < index + mediaSources.size(); ix++) {
                AdTrackingState holder = (AdTrackingState) mediaSources.get(ix - index);
                int firstWindowIndexInChild = 0;
                if (ix > 0) {
                    AdTrackingState previousHolder = (AdTrackingState) mediaSourceHolders.get(ix - 1);
                    Timeline previousTimeline = previousHolder.tracker.getTimeline();
                    firstWindowIndexInChild = previousHolder.generation + previousTimeline.getWindowCount();
                }
                holder.resetGeneration(firstWindowIndexInChild);
                shiftGenerations(
                        ix, holder.tracker.getTimeline().getWindowCount());
                mediaSourceHolders.add(ix, holder);
                holdersByUid.put(holder.lock, holder);
                if (prepared) {
                    prepareChildSource(holder);
                    if (mediaPeriodOwners.isEmpty()) {
                        pendingRelease.add(holder);
                    } else {
                        disableChildSource(holder);
                    }
                }
            }
        }
        return createTimeline();
    }

    /**
     * Removes a specified period and releases its timeline.
     *
     * @param mediaPeriod A period previously created by {@link #createPeriod}.
     */
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        AdTrackingState holder = (AdTrackingState) mediaPeriodOwners.remove(mediaPeriod);
        holder.getClass();
        holder.tracker.releasePeriod(mediaPeriod);
        MediaPeriodKey mediaPeriodId = ((MediaPeriodImpl) mediaPeriod).periodKey;
        holder.pendingItems.remove(mediaPeriodId);
        if (!mediaPeriodOwners.isEmpty()) {
            releaseRemovedChildren();
        }
        maybeReleaseChildSource(holder);
    }

    /** Returns whether the list is prepared. */
    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * Sets the new playlist, replacing previous timeline.
     *
     * @param mediaSources The new {@link MediaSource MediaSources}.
     * @param shuffleOrder The {@link ShuffleOrder} for the playlist.
     * @return The new {@link Timeline}.
     */
    public final Timeline setMediaSources(List<AdTrackingState> mediaSources, ShuffleOrder shuffleOrder) {
        removeRange(0, mediaSourceHolders.size());
        return addMediaSources(mediaSourceHolders.size(), mediaSources, shuffleOrder);
    }

    /**
     * Clears the shuffle order and returns the timeline of the current playlist.
     */
    public final Timeline moveMediaSources(int currentIndex, int newIndex, int toIndex, ShuffleOrder shuffleOrder) {
        Assertions.checkArgument(getSize() >= 0);
        this.shuffleOrder = null;
        return createTimeline();
    }

    /**
     * Removes a range of the playlist and releases the affected sources.
     *
     * @param index The start of the range to remove.
     * @param newIndex The end of the range to remove (exclusive).
     * @param shuffleOrder The new shuffle order.
     * @return The new timeline.
     */
    public final Timeline removeMediaSources(int index, int newIndex, ShuffleOrder shuffleOrder) {
        Assertions.checkArgument(index >= 0 && index <= newIndex && newIndex <= getSize());
        this.shuffleOrder = shuffleOrder;
        removeRange(index, newIndex);
        return createTimeline();
    }

    /**
     * Creates a {@link PlaylistTimeline timeline} representing the current content and order of the
     * playlist.
     */
    public final Timeline createTimeline() {
        if (!mediaSourceHolders.isEmpty()) {
            int timelineWindowOffset = 0;
            for (int i = 0; i < mediaSourceHolders.size(); i++) {
                AdTrackingState mediaSourceHolder = (AdTrackingState) mediaSourceHolders.get(i);
                mediaSourceHolder.generation = timelineWindowOffset;
                timelineWindowOffset += mediaSourceHolder.tracker.getTimeline().getWindowCount();
            }
            return new PlaylistTimeline(mediaSourceHolders, shuffleOrder);
        }
        return Timeline.EMPTY;
    }

    /** Releases all children sources. */
    public final void releaseChildren() {
        for (SourceRecord childSource : (Collection<SourceRecord>) childSources.values()) {
            try {
                childSource.mediaSource.releaseSource(childSource.sourceInfoListener);
            } catch (RuntimeException e) {
                Log2.warn("MediaSourceList", "Failed to release child source.", e);
            }
            childSource.mediaSource.removeEventListener(childSource.eventListener);
            childSource.mediaSource.removeDrmEventListener(childSource.eventListener);
        }
        childSources.clear();
        pendingRelease.clear();
        prepared = false;
    }

    /** Disables child sources that have no pending media periods. */
    public final void releaseRemovedChildren() {
        Iterator iterator = pendingRelease.iterator();
        while (iterator.hasNext()) {
            AdTrackingState mediaSourceHolder = (AdTrackingState) iterator.next();
            if (mediaSourceHolder.pendingItems.isEmpty()) {
                disableChildSource(mediaSourceHolder);
                iterator.remove();
            }
        }
    }

    public final void shiftGenerations(int i, int i2) {
        for (int i3 = i; i3 < mediaSourceHolders.size(); i3++) {
            AdTrackingState holder = (AdTrackingState) mediaSourceHolders.get(i3);
            holder.generation += i2;
        }
    }

    public final void disableChildSource(AdTrackingState holder) {
        SourceRecord source = (SourceRecord) childSources.get(holder);
        if (source != null) {
            source.mediaSource.disableSource(source.sourceInfoListener);
        }
    }

    /**
     * Prepares the playlist.
     *
     * @param playerSession The player session the playlist will be used by.
     */
    public final void prepare(PlayerSession playerSession) {
        Assertions.checkState(!prepared);
        this.playerSession = playerSession;
        for (int ix = 0; ix < mediaSourceHolders.size(); ix++) {
            AdTrackingState holder = (AdTrackingState) mediaSourceHolders.get(ix);
            prepareChildSource(holder);
            pendingRelease.add(holder);
        }
        prepared = true;
    }

    /**
     * Removes a range of the playlist, iterating from the end of the range.
     *
     * @param index The start of the range to remove.
     * @param newIndex The end of the range to remove (exclusive).
     */
    public final void removeRange(int index, int newIndex) {
        for (int i = newIndex; --i >= index;) {
            AdTrackingState holder = (AdTrackingState) mediaSourceHolders.remove(i);
            holdersByUid.remove(holder.lock);
            Timeline oldList = holder.tracker.getTimeline();
            shiftGenerations(i, -oldList.getWindowCount());
            holder.dirty = true;
            if (prepared) {
                maybeReleaseChildSource(holder);
            }
        }
    }

    /** Releases the child source of a removed holder once it has no pending media periods. */
    public final void maybeReleaseChildSource(AdTrackingState holder) {
        if (holder.dirty) {
            if (holder.pendingItems.isEmpty()) {
                SourceRecord source = (SourceRecord) childSources.remove(holder);
                source.getClass();
                SourceInfoListener sourceCaller = source.sourceInfoListener;
                source.mediaSource.releaseSource(sourceCaller);
                MediaSourceEventListener eventsListener = source.eventListener;
                source.mediaSource.removeEventListener(eventsListener);
                MediaSourceEventListener drmEventsListener = source.eventListener;
                source.mediaSource.removeDrmEventListener(drmEventsListener);
                pendingRelease.remove(holder);
            }
        }
    }

    /**
     * Prepares the child source of the given holder and registers its listeners.
     */
    public final void prepareChildSource(AdTrackingState holder) {
        MediaSource mediaSource = holder.tracker;
        SourceInfoListener mediaSourceCaller = (source, timeline) -> playlistListener.onPlaylistChanged();
        MediaSourceEventListener eventListener = new MediaSourceEventListener(this, holder);
        SourceRecord mediaSourceAndListener = new SourceRecord(mediaSource, mediaSourceCaller, eventListener);
        childSources.put(holder, mediaSourceAndListener);
        mediaSource.addEventListener(new Handler(Constants.getLooper(), null), eventListener);
        mediaSource.addDrmEventListener(new Handler(Constants.getLooper(), null), eventListener);
        mediaSource.prepareSource(mediaSourceCaller, playerSession, transferHolder);
    }
}
