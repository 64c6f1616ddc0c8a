/*
 * Runnable that, when run, passes the stored manager to ApiClientManager.handleConnected, so that
 * call can be posted and run later.
 */
package app.connection;

public final class ClientActionRunner implements Runnable {

    public final ApiClientManager manager;

    public ClientActionRunner(ApiClientManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ApiClientManager.handleConnected(this.manager);
    }
}
