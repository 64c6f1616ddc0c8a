/*
 * Base class for a media source shared by several listeners. It tracks which listeners have added
 * the source and which of them are enabled, calls onSourceEnabled or onSourceDisabled when the
 * enabled set becomes non-empty or empty, and broadcasts each new Timeline to all added listeners.
 * The first addSource captures the caller's Looper and calls prepareSourceInternal; the last
 * releaseSource clears looper, timeline and info and calls releaseSourceInternal. Subclasses
 * supply those hooks and handleSourceUpdate, and report timelines through refreshSourceInfo.
 */
package app.ads4;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseMediaSource2 implements MediaSource {

    /**
     * Every listener passed to addSource, in order and possibly repeated; refreshSourceInfo
     * notifies each entry, and remove drops only the first match.
     */
    public final ArrayList<SourceInfoListener> mediaSourceListeners = new ArrayList<>(1);

    /**
     * The listeners currently enabled; because this is a set, enabling the same listener twice
     * counts once.
     */
    public final HashSet<SourceInfoListener> enabledListeners = new HashSet<>(1);

    public final MediaEventDispatcher mediaEventDispatcher = new MediaEventDispatcher();

    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher();

    /**
     * Looper of the thread that first added the source. It is null before that and after the last
     * release, and later addSource calls must come from this same looper.
     */
    public android.os.Looper looper;

    public Timeline timeline;

    public MediaSourceInfo mediaSourceInfo;

    public void onSourceEnabled() {
    }

    @Override
    public abstract void handleSourceUpdate(SourceUpdate update);

    public void onSourceDisabled() {
    }

    public final boolean hasEnabledListeners() {
        return !this.enabledListeners.isEmpty();
    }

    @Override
    public final void enableSource(SourceInfoListener listener) {
        // Dereferences the looper, so enabling before any addSource throws NullPointerException.
        this.looper.getClass();
        HashSet<SourceInfoListener> listeners = this.enabledListeners;
        // wasEmpty is read before adding so onSourceEnabled fires only on the step from zero
        // enabled listeners to one; enabling A and then B calls it once.
        boolean wasEmpty = listeners.isEmpty();
        listeners.add(listener);
        if (wasEmpty) {
            onSourceEnabled();
        }
    }

    @Override
    public final void disableSource(SourceInfoListener listener) {
        // onSourceDisabled fires only on the step from non-empty to empty. Removing a listener
        // that is not present leaves the set as it was and triggers nothing.
        boolean wasEnabled = !this.enabledListeners.isEmpty();
        this.enabledListeners.remove(listener);
        if (wasEnabled && this.enabledListeners.isEmpty()) {
            onSourceDisabled();
        }
    }

    public final MediaSourceInfo getMediaSourceInfo() {
        MediaSourceInfo info = this.mediaSourceInfo;
        // Checked because the field is null before addSource and again after the last
        // releaseSource.
        Assertions.checkNotNull(info);
        return info;
    }

    @Override
    public final void addEventListener(android.os.Handler handler, MediaEventListener listener) {
        this.mediaEventDispatcher.addListener(handler, listener);
    }

    @Override
    public final void removeEventListener(MediaEventListener listener) {
        this.mediaEventDispatcher.removeListener(listener);
    }

    public final MediaEventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        MediaEventDispatcher dispatcher = this.mediaEventDispatcher;
        // Derives a dispatcher from the shared one, with window index 0 and the given period id.
        return dispatcher.withParameters(0, mediaPeriodId);
    }

    public final MediaEventDispatcher createEventDispatcherWithWindow(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaEventDispatcher dispatcher = this.mediaEventDispatcher;
        return dispatcher.withParameters(0, mediaPeriodId);
    }

    @Override
    public final void addDrmEventListener(android.os.Handler handler, DrmEventListener listener) {
        this.drmEventDispatcher.addListener(handler, listener);
    }

    @Override
    public final void removeDrmEventListener(DrmEventListener listener) {
        this.drmEventDispatcher.removeListener(listener);
    }

    public final DrmEventDispatcher createDrmEventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
        DrmEventDispatcher dispatcher = this.drmEventDispatcher;
        return dispatcher.withParameters(0, mediaPeriodId);
    }

    public final DrmEventDispatcher createDrmEventDispatcherForPeriod(MediaPeriodId mediaPeriodId) {
        DrmEventDispatcher dispatcher = this.drmEventDispatcher;
        return dispatcher.withParameters(0, mediaPeriodId);
    }

    @Override
    public final void addSource(SourceInfoListener listener, PreparationParams playerId,
                                MediaSourceInfo mediaSourceInfo) {
        // Thread rule: the first caller's looper is recorded, and Assertions.checkArgument rejects
        // a later call made from a different looper.
        android.os.Looper priorThread = android.os.Looper.myLooper();
        android.os.Looper looper = this.looper;
        Assertions.checkArgument(looper == null || looper == priorThread);
        // The info is overwritten on every add, so the most recent caller's value is the one kept.
        this.mediaSourceInfo = mediaSourceInfo;
        Timeline timeline = this.timeline;
        this.mediaSourceListeners.add(listener);
        // On later adds, a new listener is enabled and sent the timeline at once if a timeline is
        // already known. Otherwise it is only recorded, is not enabled, and hears of the next
        // refreshSourceInfo.
        if (this.looper != null) {
            if (timeline != null) {
                enableSource(listener);
                listener.onSourceInfoRefreshed(this, timeline);
            }
        } else {
            // On the first add the listener goes straight into the enabled set without calling
            // onSourceEnabled, and preparation starts on this looper.
            this.looper = priorThread;
            this.enabledListeners.add(listener);
            prepareSourceInternal(playerId);
        }
    }

    @Override
    public final void releaseSource(SourceInfoListener listener) {
        // While other listeners remain, release only disables this one; with A and B added,
        // releasing A disables A and keeps the source prepared.
        this.mediaSourceListeners.remove(listener);
        if (!this.mediaSourceListeners.isEmpty()) {
            disableSource(listener);
            return;
        }
        // When the last listener is gone, state is reset so a later addSource takes the first-add
        // path again, and then the subclass releases its resources.
        this.looper = null;
        this.timeline = null;
        this.mediaSourceInfo = null;
        this.enabledListeners.clear();
        releaseSourceInternal();
    }

    @Override
    public boolean canReuseSource() {
        return true;
    }

    @Override
    public Timeline getInitialTimeline() {
        return null;
    }

    public final void refreshSourceInfo(Timeline newTimeline) {
        // The timeline is stored before listeners are notified, so listeners that add the source
        // later receive it straight away.
        this.timeline = newTimeline;
        ArrayList<SourceInfoListener> listeners = this.mediaSourceListeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onSourceInfoRefreshed(this, newTimeline);
        }
    }

    public abstract void prepareSourceInternal(PreparationParams playerId);

    public abstract void releaseSourceInternal();
}
