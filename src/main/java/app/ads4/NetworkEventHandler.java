/*
 * Receives Session events and runs each one as a SessionEventTask on AppConfig.TASK_EXECUTOR,
 * passing this handler along with the session.
 */
package app.ads4;

public final class NetworkEventHandler implements Callback2 {
    public final ReleaseCallback owner;

    public NetworkEventHandler(ReleaseCallback releaseCallback) {
        this.owner = releaseCallback;
    }

    @Override
    public final void onEvent(Object obj) {
        Session session = (Session) obj;
        AppConfig.TASK_EXECUTOR.execute(new SessionEventTask(this, session));
    }
}
