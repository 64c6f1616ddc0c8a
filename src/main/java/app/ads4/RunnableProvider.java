/*
 * Supplies the holder's on-done Runnable. getRunnable and get return the same value, read from the
 * holder on each call.
 */
package app.ads4;

public final class RunnableProvider implements Supplier {

    public final RequestTaskHolder sourceProvider;

    public RunnableProvider(RequestTaskHolder sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public final Runnable getRunnable() {
        RequestTaskHolder holder = this.sourceProvider;
        return holder.getOnDone();
    }

    @Override
    public final Object get() {
        RequestTaskHolder holder = this.sourceProvider;
        return holder.getOnDone();
    }
}
