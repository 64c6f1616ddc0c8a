/*
 * Adapts session callbacks to a SessionCallback. Events are wrapped as a SessionEvent around an
 * EventPayload, and errors pass through as the raw string. The owner argument is not kept.
 */
package app.ads4;

import android.os.Bundle;

import ads.loader.EventPayload;
import session.SessionCallback;
import session.SessionEvent;

public final class SessionEventForwarder extends SessionCallbackStub {
    public final SessionCallback callback;

    public SessionEventForwarder(SessionOwner owner, SessionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSessionEvent(String name, String detail, Bundle bundle) {
        // EventPayload takes name, bundle, detail, which differs from this method's parameter
        // order.
        this.callback.onEvent(new SessionEvent(new EventPayload(name, bundle, detail)));
    }

    @Override
    public final void onSessionError(String sessionError) {
        this.callback.onError(sessionError);
    }
}
