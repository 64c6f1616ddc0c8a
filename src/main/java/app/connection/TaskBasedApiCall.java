/*
 * Base for API calls whose outcome goes to a Task. Subclasses implement doExecute against the
 * client manager, and execute turns any failure into an exception on that task.
 */
package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.ApiException;
import tasks.Task;
import com.google.android.gms.common.api.Status;

public abstract class TaskBasedApiCall<T> extends ApiFeatureFilter {

    public final Task<T> taskSource;

    public TaskBasedApiCall(int i, Task<T> task) {
        super(i);
        this.taskSource = task;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.taskSource.setException(new ApiException(status));
    }

    public abstract void doExecute(ApiClientManager<?> apiClientManager) throws RemoteException;

    @Override
    public final void execute(ApiClientManager<?> apiClientManager) throws DeadObjectException {
        try {
            doExecute(apiClientManager);
        } catch (DeadObjectException e) {
            failWithStatus(ApiCall.statusFromRemoteException(e));
            throw e;
        } catch (RemoteException e) {
            failWithStatus(ApiCall.statusFromRemoteException(e));
        } catch (RuntimeException e) {
            this.taskSource.setException(e);
        }
    }

    @Override
    public final void failWithException(Exception exc) {
        this.taskSource.setException(exc);
    }
}
