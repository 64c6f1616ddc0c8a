/*
 * Turns the outcome of a connection attempt into a ConnectionResult for the subclass. onResult
 * looks at errorCode and at isFinished, moves the owning BaseClient to state 1 whenever it reports
 * a result, and then calls onConnectionResult.
 */
package api.client;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionAttemptTask extends BaseTask {
    public final Bundle extras;
    public final BaseClient owner;
    public final int errorCode;

    public ConnectionAttemptTask(BaseClient baseClient, int i, Bundle bundle) {
        super(baseClient, Boolean.TRUE);
        this.owner = baseClient;
        this.errorCode = i;
        this.extras = bundle;
    }

    public abstract boolean isFinished();

    public abstract void onConnectionResult(ConnectionResult connectionResult);

    @Override
    public final void onResult(Object obj) {
        PendingIntent pendingIntent;
        // Code 0: if the subclass reports finished, nothing happens. Otherwise the owner is set to
        // state 1 and a result with code 8 and no intent is delivered.
        if (this.errorCode == 0) {
            if (isFinished()) {
                return;
            }
            BaseClient.setState(this.owner, 1, null);
            onConnectionResult(new ConnectionResult(8, null));
            return;
        }
        BaseClient.setState(this.owner, 1, null);
        // A nonzero code is passed through unchanged. The pending intent comes from extras under
        // "pendingIntent", and null extras give a null intent.
        Bundle bundle = this.extras;
        if (bundle != null) {
            pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
        } else {
            pendingIntent = null;
        }
        onConnectionResult(new ConnectionResult(this.errorCode, pendingIntent));
    }

    @Override
    public final void cancel() {
    }
}
