/*
 * Parses the session's rawJson into a new JSONObject on each get(); when parsing throws
 * JSONException, get() returns null.
 */
package app.ads4;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseJsonParser implements InstanceFactory {
	public final Provider2 provider;
	
	public ResponseJsonParser(Provider2 provider2) {
		provider = provider2;
	}
	
	@Override
	public final Object get() {
		JSONObject json = null;
		try {
			json = new JSONObject(((SessionProvider) provider).getSession().rawJson);
		} catch (JSONException e) {	}
		return json;
	}
}
