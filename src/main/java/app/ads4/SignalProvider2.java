/*
 * Interface exposing a single getter for a MediaDataSource signal result.
 */
package app.ads4;

public interface SignalProvider2
{
    MediaDataSource getSignalResult();
}
