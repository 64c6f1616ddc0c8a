/*
 * Runnable that captures a manager and an integer cause, so ApiClientManager.dispatchSuspended can
 * be called later with both when it is run.
 */
package app.connection;

public final class ClientCodeActionRunner implements Runnable {

    public final int cause;

    public final ApiClientManager manager;

    public ClientCodeActionRunner(ApiClientManager manager, int cause) {
        this.manager = manager;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ApiClientManager.dispatchSuspended(this.manager, this.cause);
    }
}
