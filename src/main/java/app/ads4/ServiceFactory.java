/*
 * Creates a new ContextBoundService on every get call, pairing the Context from contextSource with
 * the ServiceClient supplied by clientSource.
 */
package app.ads4;

import android.content.Context;

public final class ServiceFactory implements Supplier {
    public final Provider2 contextSource;
    public final Provider2 clientSource;

    public ServiceFactory(Provider2 contextSource, Provider2 clientSource) {
        this.contextSource = contextSource;
        this.clientSource = clientSource;
    }

    @Override
    public final Object get() {
        // contextSource must be a ContextHolder, or this cast throws ClassCastException.
        Context context = ((ContextHolder) contextSource).getContext();
        return new ContextBoundService(context, (ServiceClient) clientSource.get());
    }
}
