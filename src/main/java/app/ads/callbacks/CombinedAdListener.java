/*
 * Marker interface that joins the request and event listener callbacks into one type.
 */
package app.ads.callbacks;

@Deprecated
public interface CombinedAdListener extends AdRequestListener, AdEventListener {

}
