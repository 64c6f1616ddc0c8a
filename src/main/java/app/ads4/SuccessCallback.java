/*
 * On success, uses the string result to build requests from the dispatcher's ad request and slot,
 * then dispatches them to the signal sink with 2 when the request queue is enabled for its
 * context, otherwise 1. Failures are ignored.
 */
package app.ads4;

import app.ads2.AdServices;

public final class SuccessCallback implements ResultCallback {
	public final AdEventDispatcher owner;
	
	public SuccessCallback(AdEventDispatcher adeventdispatcher) {
		owner = adeventdispatcher;
	}
	
	@Override
	public final void onFailure(Throwable throwable) { }
	
	@Override
	public final void onSuccess(Object object) {
		var adeventdispatcher = owner;
		var s = (String) object;
		AdEventDispatcher.getSignalSink(adeventdispatcher).dispatch(AdEventDispatcher.getRequestBuilder(adeventdispatcher).buildRequests(AdEventDispatcher.getAdRequest(adeventdispatcher), AdEventDispatcher.getAdSlot(adeventdispatcher), false, "", s, AdEventDispatcher.getAdSlot(adeventdispatcher).format), AdServices.getRequestQueue().isEnabledFor(AdEventDispatcher.getContext(owner))? 2 : 1);
	}
}
