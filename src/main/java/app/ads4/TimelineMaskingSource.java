/*
 * Wraps a child media source and publishes a masking placeholder timeline until the child reports
 * a real one. This lets a period be created before the child's timeline is known. The
 * MaskingPeriod created while no timeline is set is kept in mediaPeriod. When the child timeline
 * arrives, the masking timeline is rebuilt around it, that period's start is clamped and its key
 * is resolved to the real period uid. resolveUid and mapChildPeriodKey translate between the
 * placeholder uid and the real one. In lazy mode, preparing the child waits until the first period
 * is requested.
 */
package app.ads4;

import android.util.Pair;

public final class TimelineMaskingSource extends WrappingMediaSource {
    public final boolean isLazy;
    public MaskingPeriod mediaPeriod;
    public final WindowSnapshot window;
    public MaskingTimeline timeline;
    public final TimelineWindow period;
    /**
     * Set by the first child timeline. After that, updates clone the existing masking timeline
     * instead of building a new placeholder. onRelease does not reset it.
     */
    public boolean timelineChanged;
    /**
     * Keeps the child from being prepared a second time through both onPrepare and createPeriod.
     */
    public boolean prepareCalled;
    /**
     * True from the first child timeline until release; while true, new periods are resolved at
     * once instead of being held.
     */
    public boolean timelineSet;

    public TimelineMaskingSource(MediaSource source, boolean lazy) {
        super(source);
        boolean lazyPrepare;
        if (lazy) {
            // The child is asked to verify lazy support before lazy mode is enabled.
            source.verifyLazySupport();
            lazyPrepare = true;
        } else {
            lazyPrepare = false;
        }
        this.isLazy = lazyPrepare;
        this.window = new WindowSnapshot();
        this.period = new TimelineWindow();
        source.getInitialTimeline();
        this.timeline = MaskingTimeline.forMediaItem(source.getMediaItem());
    }

    @Override
    public final void updateMediaItem(MediaItem mediaItem) {
        // Before any child timeline, a fresh placeholder for the new item is used; afterwards the
        // wrapped real timeline is kept and only its media item is swapped.
        this.timeline = this.timelineChanged ? this.timeline.cloneWithTimeline(new MediaItemTimeline(((ForwardingTimeline) this.timeline).wrapped, mediaItem)) : MaskingTimeline.forMediaItem(mediaItem);
        super.childSource.updateMediaItem(mediaItem);
    }

    @Override
    public final MaskingPeriod createPeriod(MediaPeriodKey mediaPeriodKey, Allocator allocator, long j) {
        MaskingPeriod maskingPeriod = new MaskingPeriod(mediaPeriodKey, allocator, j);
        maskingPeriod.setSource(super.childSource);
        // Once a timeline is set, the period is resolved immediately, with a placeholder uid
        // replaced by the real one. Otherwise it is held, and the first such request prepares the
        // child.
        if (this.timelineSet) {
            maskingPeriod.resolvePeriod(mediaPeriodKey.copyWithPeriodUid(resolveUid(mediaPeriodKey.periodUid)));
        } else {
            this.mediaPeriod = maskingPeriod;
            if (!this.prepareCalled) {
                this.prepareCalled = true;
                prepareChild(null, super.childSource);
            }
        }
        return maskingPeriod;
    }

    @Override
    public final void onPrepare() {
        // In lazy mode, preparation is left to createPeriod.
        if (!this.isLazy) {
            this.prepareCalled = true;
            prepareChild(null, super.childSource);
        }
    }

    public final Timeline getTimeline() {
        return this.timeline;
    }

    @Override
    public final void onChildTimelineChanged(Timeline timeline) {
        boolean wasTimelineSet = this.timelineSet;
        MediaPeriodKey resolvedKey = null;
        // Later timelines only refresh the wrapped timeline and re-clamp the held period's
        // position override.
        if (wasTimelineSet) {
            this.timeline = this.timeline.cloneWithTimeline(timeline);
            MaskingPeriod maskingPeriod = this.mediaPeriod;
            if (maskingPeriod != null) {
                updatePeriodPosition(maskingPeriod.getPositionOverride());
            }
        } else if (timeline.isEmpty()) {
            this.timeline = this.timelineChanged ? this.timeline.cloneWithTimeline(timeline) : MaskingTimeline.createWithUids(timeline, WindowSnapshot.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_UID);
        } else {
            // For a non-empty first timeline, the uid of window 0 is read, and the held period's
            // requested position, or 0 without one, is looked up in it.
            timeline.getWindow(0, this.window, 0L);
            Object windowUid = this.window.uid;
            MaskingPeriod maskingPeriod = this.mediaPeriod;
            long requestedPosition;
            if (maskingPeriod != null) {
                requestedPosition = maskingPeriod.getRequestedPosition();
                this.timeline.getPeriodByUid(maskingPeriod.periodKey.periodUid, this.period);
                this.timeline.getWindow(0, this.window, 0L);
                if (requestedPosition == 0L) {
                    requestedPosition = 0L;
                }
            } else {
                requestedPosition = 0L;
            }
            // getPeriodPositionUs turns the window position into a period uid and an in-period
            // position, which become the replacement uid and the held period's start.
            Pair pair = timeline.getPeriodPositionUs(this.window, this.period, 0, requestedPosition);
            Object periodUid = pair.first;
            long periodPosition = (Long) pair.second;
            this.timeline = this.timelineChanged ? this.timeline.cloneWithTimeline(timeline) : MaskingTimeline.createWithUids(timeline, windowUid, periodUid);
            MaskingPeriod currentPeriod = this.mediaPeriod;
            if (currentPeriod != null) {
                updatePeriodPosition(periodPosition);
                MediaPeriodKey periodKey = currentPeriod.periodKey;
                resolvedKey = periodKey.copyWithPeriodUid(resolveUid(periodKey.periodUid));
            }
        }
        // Both flags are set before publishing, so createPeriod calls from then on resolve their
        // periods immediately.
        this.timelineChanged = true;
        this.timelineSet = true;
        publishTimeline(this.timeline);
        // resolvedKey is non-null only for the first non-empty timeline arriving while a period is
        // held.
        if (resolvedKey != null) {
            MaskingPeriod maskingPeriod = this.mediaPeriod;
            maskingPeriod.getClass();
            maskingPeriod.resolvePeriod(resolvedKey);
        }
    }

    @Override
    public final MediaPeriodKey mapChildPeriodKey(MediaPeriodKey mediaPeriodKey) {
        // A child key carrying the replaced real uid is mapped back to PLACEHOLDER_UID; any other
        // uid passes through. Example: with replaced uid R, a child key with uid R comes back with
        // PLACEHOLDER_UID.
        Object replacedUid = MaskingTimeline.getReplacedUid(this.timeline);
        Object childUid = mediaPeriodKey.periodUid;
        return mediaPeriodKey.copyWithPeriodUid(replacedUid != null && MaskingTimeline.getReplacedUid(this.timeline).equals(childUid) ? MaskingTimeline.PLACEHOLDER_UID : childUid);
    }

    /**
     * Inverse of mapChildPeriodKey: PLACEHOLDER_UID becomes the replaced uid when one is set, and
     * any other uid, or no replacement, returns the input unchanged.
     */
    public final Object resolveUid(Object uid) {
        return (MaskingTimeline.getReplacedUid(this.timeline) == null || !uid.equals(MaskingTimeline.PLACEHOLDER_UID)) ? uid : MaskingTimeline.getReplacedUid(this.timeline);
    }

    /**
     * Does nothing when the held period's uid is not found in the current timeline.
     */
    public final void updatePeriodPosition(long position) {
        MaskingPeriod maskingPeriod = this.mediaPeriod;
        int indexOfPeriod = this.timeline.getIndexOfPeriod(maskingPeriod.periodKey.periodUid);
        if (indexOfPeriod != -1) {
            long j = position;
            this.timeline.getPeriod(indexOfPeriod, this.period, false);
            TimelineWindow periodInfo = this.period;
            // Keep the position strictly before the end of the period when its end is known.
            if (periodInfo.positionInFirstPeriodUs != -9223372036854775807L && position >= periodInfo.positionInFirstPeriodUs) {
                // Example: with positionInFirstPeriodUs at 5000 and a position of 7000, the
                // override becomes 4999; a field of 0 gives 0 through the max.
                j = Math.max(0L, periodInfo.positionInFirstPeriodUs - 1L);
            }
            maskingPeriod.overridePreparePosition(j);
        }
    }

    @Override
    public final void checkSourceError() {
    }

    /**
     * Release clears timelineSet and prepareCalled so a later prepare starts over; timelineChanged
     * and the current masking timeline are kept.
     */
    @Override
    public final void onRelease() {
        this.timelineSet = false;
        this.prepareCalled = false;
        super.onRelease();
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        ((MaskingPeriod) mediaPeriod).release();
        // Only the period this source is holding clears the reference; releasing any other period
        // leaves it in place.
        if (mediaPeriod == this.mediaPeriod) {
            this.mediaPeriod = null;
        }
    }
}
