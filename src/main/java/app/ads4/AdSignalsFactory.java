/*
 * Supplies a set of schedulers: empty when the JSON provider yields null, otherwise a single
 * AdScheduler pairing the config listener with the PRIMARY UI-thread executor handle.
 */
package app.ads4;

import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

public final class AdSignalsFactory implements Supplier {
    public final Provider2 listenerProvider;
    public final Provider2 signalSetProvider;
    public final Provider2 jsonProvider;

    public AdSignalsFactory(Provider2 listenerProvider, Provider2 signalSetProvider, Provider2 jsonProvider) {
        this.listenerProvider = listenerProvider;
        this.signalSetProvider = signalSetProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        // The listener and the JSON are both fetched on every call, even when the result ends up
        // empty.
        ConfigListener listener = (ConfigListener) listenerProvider.get();
        ExecutorHandle InstanceHolder = UiThreadExecutor.PRIMARY;
        Checks.notNull(InstanceHolder);
        JSONObject json = (JSONObject) jsonProvider.get();
        Set signals;
        // the listener is only registered when a JSON config is present
        if (json == null) {
            signals = Collections.emptySet();
        } else {
            signals = Collections.singleton(new AdScheduler(
                    listener,
                    InstanceHolder
            ));
        }
        // Both branches return immutable sets from Collections, so callers cannot add to the
        // result.
        Checks.notNull(signals);
        return signals;
    }
}
