/*
 * Converts a Status into an Exception that can be thrown or reported.
 */
package app.connection;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionConverter {

    Exception toException(Status paramStatus);
}
