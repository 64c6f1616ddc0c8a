/*
 * Fans ad events out through the inherited listener set. Each notify method wraps its arguments in
 * an action object and hands it to dispatch, which applies it to the listeners.
 */
package app.ads4;

import java.util.Set;

/**
 * Forwards ad events to every listener of a set.
 */
public final class AdEventDispatcher2 extends ListenerSet implements AdEventListener {

    public AdEventDispatcher2(Set mediaController) {
        super(mediaController);
    }

    @Override public final void notifyClose(AdEventInfo adEvent) {
        dispatch(new CloseAction(adEvent));
    }

    @Override public final void notifyMute(boolean mute) {
        dispatch(new MuteAction(mute));
    }

    @Override public final void notifyVolume(boolean firstRender) {
        dispatch(new BooleanConsumer(firstRender));
    }

    @Override public final void notifyPause() {
        // Pause carries no argument, so a lambda that casts each listener to AdEventListener does
        // the job a separate action class does for the other events.
        dispatch(listener -> ((AdEventListener) listener).notifyPause());
    }

    @Override public final void notifyResume(AdEventInfo adEvent) {
        dispatch(new ResumeAction(adEvent));
    }

    @Override public final void notifyClick(AdEventInfo adEvent) {
        dispatch(new ClickAction(adEvent));
    }
}
