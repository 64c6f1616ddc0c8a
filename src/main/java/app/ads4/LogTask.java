/*
 * Runnable that writes the stored message to LogSink under the logger's owner, so the write
 * happens on whichever thread runs it.
 */
package app.ads4;

public final class LogTask implements Runnable {
    public final String message;
    public final AdLogger logger;

    public LogTask(AdLogger logger, String message) {
        this.logger = logger;
        this.message = message;
    }

    @Override
    public final void run() {
        LogSink.write(logger.owner, message);
    }
}
