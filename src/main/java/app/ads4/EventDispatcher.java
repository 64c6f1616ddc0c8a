/*
 * Callback contract with one method that receives each dispatched AdEvent.
 */
package app.ads4;

public interface EventDispatcher {

    void dispatch(AdEvent event);

}
