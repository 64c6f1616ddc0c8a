/*
 * Builder interface exposing a view holder and fluent setters for the listener and the ad
 * listener.
 */
package app.ads4;

public interface NativeAdHolder extends AdBuilder {
    AdLoaderFactory getViewHolder();

    NativeAdHolder setListener(
        AdFormat3 listener);


    NativeAdHolder setAdListener(
        RequestSnapshot adListener);
}
