/*
 * Runnable that initializes an AppMeasurementManager, queues the wrapped task on it and then
 * starts an event upload.
 */
package app.measurement;

public final class RunOnQueueTask implements Runnable {
    public final AppMeasurementManager service;
    public final Runnable task;

    public RunOnQueueTask(ServiceRunnableFactory serviceRunnableFactory, AppMeasurementManager appManager, Runnable runnable) {
        this.service = appManager;
        this.task = runnable;
    }

    @Override
    public final void run() {
        // Initialization comes before queueing, and the upload runs last so it sees the newly
        // queued task.
        this.service.ensureInitialized();
        this.service.queueTask(this.task);
        this.service.uploadEvents();
    }
}
