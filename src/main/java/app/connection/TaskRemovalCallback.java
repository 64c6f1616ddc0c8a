/*
 * Completion listener that removes its task from the manager's pending-task map once the task
 * completes, whatever its outcome.
 */
package app.connection;

import tasks.OnCompleteListener;
import tasks.Task;
import tasks.VoidTask;

public final class TaskRemovalCallback implements OnCompleteListener {

    public final PendingRequestManager manager;

    public final Task task;

    public TaskRemovalCallback(PendingRequestManager pendingRequestManager, Task task) {
        this.manager = pendingRequestManager;
        this.task = task;
    }

    @Override
    public final void onComplete(VoidTask voidTask) {
        // The VoidTask argument is ignored; the entry removed is the task captured at
        // construction.
        PendingRequestManager.getPendingTasks(this.manager).remove(this.task);
    }
}
