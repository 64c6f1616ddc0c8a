/*
 * Converts an incoming Bundle to JSON with the SDK ad utilities and returns the future from the
 * signal service client's requestSignals; a JSONException escapes apply to the caller.
 */
package app.ads4;

import android.os.Bundle;

import ads.loader.AdSdkHolder;

import futures.ExecutableFuture;

import org.json.JSONException;

public final class BundleSignalTask implements AsyncTransform {
	public final SignalService service;
	
	public BundleSignalTask(SignalService signalservice) {
		service = signalservice;
	}
	
	@Override
	public final ExecutableFuture apply(Object obj) throws JSONException {
		SignalService signalservice = service;
		Bundle bundle = (Bundle) obj;
		return signalservice.getClient().requestSignals(AdSdkHolder.getAdUtils().bundleToJson(bundle));
	}
}
