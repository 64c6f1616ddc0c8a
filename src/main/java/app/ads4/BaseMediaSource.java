/*
 * Composite media source base that owns a map of child sources keyed by caller-chosen ids. It
 * wires each child's event and DRM listeners to a handler created in prepareSourceInternal.
 * Lifecycle calls fan out to every child: error checks, enable, disable and release. Subclasses
 * map child periods and react to child timeline changes. prepareSourceInternal must run before
 * prepareChildSource, because the latter uses the handler and transfer listener it stores.
 */
package app.ads4;

import android.os.Handler;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

public abstract class BaseMediaSource extends BaseMediaSource2 {
    /**
     * Keyed by callbackIdentifier; each value holds the child source together with its info
     * listener and its forwarding listener.
     */
    public final HashMap childSources = new HashMap();
    public Handler handler;

    public TransferListener mediaSourceListener;

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (ChildHolder entry : (Collection<ChildHolder>) childSources.values()) {
            entry.source.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.mediaSourceListener = mediaTransferListener;
        this.handler = Util.createHandler(null);
    }

    public final void prepareChildSource(Object callbackIdentifier, MediaSource childSource) {
        // Ids must be unique; a repeated id fails the argument check before any state changes.
        Assertions.checkArgument(!childSources.containsKey(callbackIdentifier));
        ChildSourceInfoListener childSourceInfoListener =
                (source, timeline) -> onChildSourceInfoChanged(callbackIdentifier, source, timeline);
        ForwardingListener forwardingListener = new ForwardingListener(this, callbackIdentifier);
        ChildHolder childState = new ChildHolder(childSource, childSourceInfoListener, forwardingListener);
        childSources.put(callbackIdentifier, childState);
        Handler handler = this.handler;
        // getClass() throws NullPointerException here if the handler has not been created yet, so
        // a missing prepare fails before listeners are added.
        handler.getClass();
        childSource.addEventListener(handler, forwardingListener);
        Handler handler2 = this.handler;
        handler2.getClass();
        childSource.addDrmEventListener(handler2, forwardingListener);
        childSource.prepareSource(childSourceInfoListener, this.mediaSourceListener, getMediaSourceInfo());
        // A child prepared while this source has no enabled listeners is disabled straight away,
        // so it matches the parent's state.
        if (!hasEnabledListeners()) {
            childSource.disable(childSourceInfoListener);
        }
    }

    /**
     * The default mappings give window index 0 and leave media time unchanged; subclasses override
     * them to translate between child and parent.
     */
    public int getWindowIndexForChild(Object id, int windowIndex) {
        return 0;
    }

    public abstract MediaPeriodKey resolveChildPeriod(Object id, MediaPeriodKey periodId);

    public long getMediaTimeForChild(Object callbackIdentifier,
                                     long mediaTimeMs, MediaPeriodKey childPeriodId) {
        return mediaTimeMs;
    }

    public abstract void onChildSourceInfoChanged(Object id,
                                                  MediaSource mediaSource, Timeline timeline);

    @Override
    public void releaseSourceInternal() {
        for (ChildHolder childState : (Collection<ChildHolder>) childSources.values()) {
            childState.source.releaseSource(childState.caller);
            childState.source.removeEventListener(childState.eventListener);
            childState.source.removeDrmEventListener(childState.eventListener);
        }
        // Clearing after release leaves the map empty, so ids can be registered again by a later
        // prepare.
        childSources.clear();
    }

    @Override
    public final void onSourceEnabled() {
        for (ChildHolder childState : (Collection<ChildHolder>) childSources.values()) {
            childState.source.enable(childState.caller);
        }
    }

    @Override
    public final void onSourceDisabled() {
        for (ChildHolder childState : (Collection<ChildHolder>) childSources.values()) {
            childState.source.disable(childState.caller);
        }
    }
}
