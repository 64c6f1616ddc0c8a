/*
 * Completes a task from a status: a successful status sets the given result, and any other status
 * sets an ApiException that wraps the status.
 */
package app.connection;

import com.google.android.gms.common.api.Status;

import app.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCompletionHelper {
    public TaskCompletionHelper() {
    }

    public static <TResult> void setTaskResult(Status status, TResult result, TaskCompletionSource<TResult> taskSource) {
        if (status.isSuccess()) {
            taskSource.setResult(result);
        } else {
            taskSource.setException(new ApiException(status));
        }

    }
}
