/*
 * Marker interface for binder-backed ad interfaces; it adds no methods to IInterface.
 */
package app.ads4;

import android.os.IInterface;

public interface AdInterface extends IInterface {
}
