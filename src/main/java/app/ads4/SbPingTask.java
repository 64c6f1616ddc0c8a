/*
 * Shared Runnable whose only effect when run is writing a success message to the ad log.
 */
package app.ads4;

public final class SbPingTask implements Runnable {
    public static final SbPingTask INSTANCE = new SbPingTask();

    @Override
    public final void run() {
        AdLogger.log("Pinged SB successfully.");
    }
}
