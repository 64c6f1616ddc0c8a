/*
 * Answers a signal request by notifying the listener, then chaining the providers named in the
 * comma-separated SIGNAL_SOURCE_KEYS flag. Each name is trimmed and looked up in the map, and
 * unknown names are skipped. A SignalRequestCallback is attached to the final future, which is
 * also returned.
 */
package app.ads4;

import ads.loader.AdHelpers;

import com.google.android.gms.internal.ads.zzbwa;

import futures.ExecutableFuture;

import java.util.Map;

public final class SignalRequestHandler implements RequestHandler {
	public final ExecutorHandle executor;
	public final Map providersByName;
	public final SignalListener listener;
	
	public SignalRequestHandler(Map map, ExecutorHandle executor, SignalListener listener) {
		providersByName = map;
		this.executor = executor;
		this.listener = listener;
	}
	
	public static SignalListener getListener(SignalRequestHandler handler) {
		return handler.listener;
	}
	
	@Override
	public final ExecutableFuture handle(zzbwa zzbwa) {
		listener.onSignalRequest(zzbwa);
		// Starting from a StatusMessage failure makes the first matching provider run; if the flag
		// names no known provider, callers receive this failure.
		ExecutableFuture future = FutureUtils.immediateFailed(new StatusMessage(3));
		var flag = ConfigKeys.SIGNAL_SOURCE_KEYS;
		// Each configured provider is tried in turn as a fallback for the previous failure.
		for (String s : ((String) AdHelpers.getAdEventHelper().getValue(flag)).split(",")) {
			Provider2 provider = (Provider2) providersByName.get(s.trim());
			if (provider != null) {
				future = FutureUtils.withFallback(future, StatusMessage.class, new ProviderFallback(provider, zzbwa), executor);
			}
		}
		FutureUtils.addCallback(future, new SignalRequestCallback(this), AppConfig.DEFAULT_EXECUTOR);
		return future;
	}
}
