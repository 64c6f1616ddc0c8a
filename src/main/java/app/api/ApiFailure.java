/*
 * ApiException subtype that only passes its Status to the parent constructor.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class ApiFailure extends ApiException {
	public ApiFailure(Status status) {
		super(status);
	}
}
