/*
 * Supplies the primary loader: get() gathers a Context, the zzcbt settings and a RuntimeConfig,
 * asks a new LoaderHolder to get or create the primary loader, and passes the result through
 * Checks.requireProvided before returning it.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

public final class AdViewProvider implements InstanceFactory {
	public final AdModule module;
	public final Provider2 contextProvider;
	public final Provider2 buildInfoProvider;
	public final Provider2 requestInfoProvider;
	
	public AdViewProvider(AdModule module, Provider2 contextProvider, Provider2 buildInfoProvider, Provider2 requestInfoProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.buildInfoProvider = buildInfoProvider;
		this.requestInfoProvider = requestInfoProvider;
	}
	
	@Override
	public final Object get() {
		// These two providers are cast to holder types and read directly rather than through
		// get(), so they must implement ContextHolder and AdSettingsSource.
		Context context = ((ContextHolder) contextProvider).getContext();
		zzcbt zzcbt = ((AdSettingsSource) buildInfoProvider).getSettings();
		RuntimeConfig runtimeconfig = (RuntimeConfig) requestInfoProvider.get();
		PrimaryLoader primaryloader = new LoaderHolder().getOrCreatePrimary(context, zzcbt, runtimeconfig);
		Checks.requireProvided(primaryloader);
		return primaryloader;
	}
}
