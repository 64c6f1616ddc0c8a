package app.ads4;

/**
 * Acceptor holding a session context and executor; accepting does nothing beyond the cast.
 */
public final class ConfigApplier implements Acceptor {
    public final SessionContext config;
    public final SessionExecutor executor;

    public ConfigApplier(SessionContext config, SessionExecutor executor) {
        this.config = config;
        this.executor = executor;
    }

    @Override
    public final void accept(Object obj) {
        // Only checks that the argument is a session event.
        SessionEvent sessionEvent = (SessionEvent) obj;
    }
}
