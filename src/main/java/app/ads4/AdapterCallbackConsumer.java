/*
 * Captures a request, an ad unit id and an adapter class name once, then replays all three to each
 * listener it is handed.
 */
package app.ads4;

public final class AdapterCallbackConsumer implements Consumer2 {
    public final AdapterRequest request;
    public final String adUnitId;
    public final String adapterClassName;

    public AdapterCallbackConsumer(AdapterRequest request, String adUnitId, String adapterClassName) {
        this.request = request;
        this.adUnitId = adUnitId;
        this.adapterClassName = adapterClassName;
    }

    /**
     * The listener must be an AdapterEventListener; any other type throws ClassCastException at
     * the cast before anything is delivered.
     */
    @Override
    public final void accept(Object listener) {
        ((AdapterEventListener) listener).onAdapterEvent(this.request, this.adUnitId, this.adapterClassName);
    }
}
