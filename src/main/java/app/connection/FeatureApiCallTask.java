/*
 * Task API call that hands execution to the executor held by a builder. The feature array, the
 * flag and the int go to the TaskApiCall superclass.
 */
package app.connection;

import android.os.RemoteException;

import api.Api;
import tasks.Task;
import com.google.android.gms.common.Feature;

public final class FeatureApiCallTask extends TaskApiCall {
    public final TaskApiCall.Builder builder;

    public FeatureApiCallTask(TaskApiCall.Builder builder, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.builder = builder;
    }

    @Override
    public final void execute(Api.AnyClient anyClient, Task task) throws RemoteException {
        // Each run passes the client and the task straight to the builder's executor, so any
        // RemoteException it throws propagates to the caller.
        TaskApiCall.Builder.getExecutor(this.builder).accept(anyClient, task);
    }
}
