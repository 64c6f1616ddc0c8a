/*
 * Turns a JSON result into a consent update. npa_reset true gives -1 whatever npa says; otherwise
 * npa true gives 1, and anything else 0. A missing timestamp is passed as 0.
 */
package app.ads4;

import org.json.JSONObject;

public final class NpaResetHandler implements JsonCallback {
	public final ConsentListener listener;
	
	public NpaResetHandler(ConsentListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onJsonResult(JSONObject jsonobject) {
		long timestamp = jsonobject.optLong("timestamp");
		
		int status;
		if (jsonobject.optBoolean("npa_reset")) {
			status = -1;
		} else if (jsonobject.optBoolean("npa")) {
			status = 1;
		} else {
			status = 0;
		}
		listener.updateConsent(status, timestamp);
	}
}
