/*
 * Background step that releases a shared service connection when its last ongoing call ends.
 */
package app.ads4;

public final class UnbindTask extends AsyncRunnable {
    public final ServiceConnectionManager service;

    public UnbindTask(ServiceConnectionManager serviceConnection) {
        this.service = serviceConnection;
    }

    @Override // app.ads4.AsyncRunnable
    public final void doWork() {
        synchronized (ServiceConnectionManager.getLock(this.service)) {
            // The count is decremented only while positive. For example, 2 becomes 1 and the
            // connection stays open, while 1 becomes 0 and the unbind goes ahead. A count already
            // at 0 is not decremented and also goes on to unbind.
            if (ServiceConnectionManager.getCallCount(this.service).get() > 0 && ServiceConnectionManager.getCallCount(this.service).decrementAndGet() > 0) {
                ServiceConnectionManager.getLogger(this.service).log("Leaving the connection open for other ongoing calls.");
                return;
            }
            // Only a connection with a service interface is unbound, and then the bound flag,
            // interface and binder are cleared.
            if (ServiceConnectionManager.getServiceInterface(this.service) != null) {
                ServiceConnectionManager.getLogger(this.service).log("Unbind from service.");
                ServiceConnectionManager.getContext(this.service).unbindService(ServiceConnectionManager.getConnection(this.service));
                ServiceConnectionManager.setBound(this.service, false);
                ServiceConnectionManager.setServiceInterface(this.service, null);
                ServiceConnectionManager.setBinder(this.service, null);
            }
            // Runs whether or not an unbind happened.
            ServiceConnectionManager.finishUnbind(this.service);
        }
    }
}
