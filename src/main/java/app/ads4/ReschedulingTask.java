/*
 * When WorkerOwner has a handler, posts its post task at once and its delayed task 200 ms later.
 */
package app.ads4;

public final class ReschedulingTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        if (WorkerOwner.getHandler() != null) {
            WorkerOwner.getHandler().post(WorkerOwner.getPostTask());
            WorkerOwner.getHandler().postDelayed(WorkerOwner.getDelayedTask(), 200L);
        }
    }
}
