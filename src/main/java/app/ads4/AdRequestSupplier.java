/*
 * Supplier that takes RequestData from the given provider on each get and wraps it in a new
 * RequestWrapper, so every call yields a distinct wrapper.
 */
package app.ads4;

public final class AdRequestSupplier implements Supplier {
    public final AdRuntime runtime;
    public final Provider2 provider;

    public AdRequestSupplier(AdRuntime adRuntime, Provider2 requestSupplier) {
        this.runtime = adRuntime;
        this.provider = requestSupplier;
    }

    @Override
    public final Object get() {
        RequestData requestData = (RequestData) this.provider.get();
        return new RequestWrapper(requestData);
    }
}
