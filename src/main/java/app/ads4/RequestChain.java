package app.ads4;

/**
 * Base for a step that creates a {@link ChainResult} and reports to an attached {@link ChainListener}.
 */
public abstract class RequestChain {
    public ChainOwner owner;
    public ChainListener parent;


    public MarkerInterface getOptions() {
        throw null;
    }

    /**
     * Create a request.
     */
    public abstract ChainResult createRequest(
            RendererInfo[] renderers,
            TrackGroupArray trackGroups,
            MediaPeriodKey mediaPeriodId,
            Timeline newTimeline)
            throws RequestException;

    public void setCallback(ChainCallback callback) {
        throw null;
    }

    /**
     * Notifies the attached listener, if any.
     */
    public final void notifyParent() {
        ChainListener parent = this.parent;
        if (parent != null) {
            parent.onInvalidated();
        }
    }

    public boolean isActive() {
        throw null;
    }

    /**
     * Detaches the listener and owner.
     */
    public void clear() {
        parent = null;
        owner = null;
    }

    public abstract void onData(Object data);

    /**
     * Attach the listener and owner to this {@link RequestChain}.
     */
    public final void attach(ChainListener parent, ChainOwner owner) {
        this.parent = parent;
        this.owner = owner;
    }

    /**
     * Returns the owner after checking that it is not null.
     */
    public final ChainOwner requireOwner() {
        ChainOwner owner = this.owner;
        Assertions.checkNotNull(owner);
        return owner;
    }
}
