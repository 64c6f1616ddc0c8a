/*
 * Reads a whole InputStream and parses it as a JSON object, returning an already completed future.
 * A null stream leaves an empty JSONObject. A read or parse failure also leaves an empty
 * JSONObject and is reported to the request queue under a fixed label.
 */
package app.ads4;

import app.ads2.AdServices;
import app.ads3.IoUtils;

import futures.ExecutableFuture;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceSignalParser implements AsyncTransform {
	public static final ServiceSignalParser INSTANCE = new ServiceSignalParser();
	
	@Override
	public final ExecutableFuture apply(Object obj) {
		JSONObject json = new JSONObject();
		InputStream input = (InputStream) obj;
		if (input != null) {
			try {
				AdServices.getPrefsStore();
				json = new JSONObject(IoUtils.readAll(new InputStreamReader(input)));
			} catch (IOException | JSONException e) {
				AdServices.getRequestQueue().reportException(e, "AdsServiceSignalTask.startAdsServiceSignalTask");
			}
		}
		return FutureUtils.immediate(json);
	}
}
