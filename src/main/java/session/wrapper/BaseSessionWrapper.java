/*
 * Abstract SessionApi base whose constructor accepts and ignores a ConstructorMarker.
 */
package session.wrapper;

import measurement.SessionApi;

public abstract class BaseSessionWrapper implements SessionApi {
    public BaseSessionWrapper(ConstructorMarker marker) {
    }
}
