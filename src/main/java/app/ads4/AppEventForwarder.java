/*
 * Forwards app events to the listener held by an AdCallbackHolder, pairing the event text with the
 * result that the holder gives for the key; events are dropped while no listener is set.
 */
package app.ads4;

public final class AppEventForwarder extends AppEventBase {
	public final AdCallbackHolder owner;
	
	public AppEventForwarder(AdCallbackHolder adCallbackHolder, AppEventOptions options) {
		super();
		owner = adCallbackHolder;
	}
	
	@Override
	public final void onAppEvent(ResultKey resultKey, String s) {
		var adCallbackHolder = owner;
		if (AdCallbackHolder.getListener(adCallbackHolder) == null) {
			return;
		}
		AdCallbackHolder.getListener(adCallbackHolder).onEvent(AdCallbackHolder.getResult(adCallbackHolder, resultKey), s);
	}
}
