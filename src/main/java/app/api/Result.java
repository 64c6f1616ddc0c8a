/*
 * Interface for any outcome that reports a Status.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public interface Result {
	Status getStatus();
}
