/*
 * Turns a status into an exception by delegating to Statuses.toException.
 */
package app.connection;

import com.google.android.gms.common.api.Status;

import app.common.Statuses;

public class StatusExceptionConverter2 implements StatusExceptionConverter {
    @Override
    public final Exception toException(Status status) {
        return Statuses.toException(status);
    }

}
