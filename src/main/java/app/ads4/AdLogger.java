/*
 * Tagged logging at four levels; only the error level takes a throwable.
 */
package app.ads4;

public interface AdLogger {
    void logInfo(LogTag tag, String message);

    void logDebug(LogTag tag, String message);

    void logWarning(LogTag tag, String message);

    void logError(LogTag tag, String message, Throwable throwable);
}
