/*
 * Pairs an AdResult provider with an optional listener and builds callback objects around itself,
 * each given this holder and null. The static accessors read its fields from outside. The result
 * is created lazily on first request and then shared by every later caller.
 */
package app.ads4;

import adcallbacks.AdResult;

public final class AdCallbackHolder {

    public final AdResult.Provider provider;
    public final AdResult.Listener listener;

    public AdCallbackHolder(AdResult.Provider provider, AdResult.Listener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    public static AdResult.Listener getListener(AdCallbackHolder holder) {
        return holder.listener;
    }

    public static AdResult getResult(AdCallbackHolder holder,
                              AdResultSource result) {
        return holder.getOrCreateResult(result);
    }

    public static AdResult.Provider getProvider(AdCallbackHolder holder) {
        return holder.provider;
    }

    public final ActionCallback createPrimary() {
        return new PrimaryCallback(this, null);
    }

    /**
     * Returns null when no listener was given, so callers must check before using the optional
     * callback.
     */
    public final OptionalCallback createOptional() {
        if (listener == null) return null;
        else return new AppEventForwarder(this, null);
    }

    public AdResult result;
    /**
     * Synchronized so concurrent first calls build only one ResultImpl; once it exists, later
     * calls return the cached result and their argument has no effect.
     */
    public final synchronized AdResult getOrCreateResult(AdResultSource result) {
        if (this.result != null) return this.result;
        return this.result = new ResultImpl(result);
    }
}
