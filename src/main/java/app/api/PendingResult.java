/*
 * Abstract holder typed by a Result, whose only operation registers a callback that receives a
 * Status.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {
	public abstract void setResultCallback(StatusCallback callbacks);

	public interface StatusCallback {
		void onStatus(Status status);
	}
}
