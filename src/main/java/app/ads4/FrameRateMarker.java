/*
 * Empty marker interface; it declares no methods or constants.
 */
package app.ads4;

public interface FrameRateMarker {

}
