/*
 * Assembles a new GadsSignalProvider on every get() from nine providers, resolving each dependency
 * anew and passing them in the constructor's order. Some providers are queried through get(),
 * while the settings, string and session providers are cast to AdSettingsSource, StringHolder and
 * SessionHolder and read directly, so they must be instances of those types or the cast throws
 * ClassCastException. The field names don't always match what is read: versionProvider yields the
 * ThrottledRequestTracker and optionsProvider the TimeSource.
 */
package app.ads4;

import android.content.Context;

import app.util.TimeSource;

import com.google.android.gms.internal.ads.zzcbt;

public final class GadsSignalProviderFactory implements InstanceFactory {
	public final Provider2 versionProvider;
	public final Provider2 buildInfoProvider;
	public final Provider2 stringProvider;
	public final Provider2 nameProvider;
	public final Provider2 contextProvider;
	public final Provider2 sessionProvider;
	public final Provider2 adsProvider;
	public final Provider2 optionsProvider;
	public final Provider2 tagProvider;
	
	public GadsSignalProviderFactory(Provider2 versionProvider, Provider2 buildInfoProvider, Provider2 stringProvider, Provider2 nameProvider, Provider2 contextProvider, Provider2 sessionProvider, Provider2 adsProvider, Provider2 optionsProvider, Provider2 tagProvider) {
		this.versionProvider = versionProvider;
		this.buildInfoProvider = buildInfoProvider;
		this.stringProvider = stringProvider;
		this.nameProvider = nameProvider;
		this.contextProvider = contextProvider;
		this.sessionProvider = sessionProvider;
		this.adsProvider = adsProvider;
		this.optionsProvider = optionsProvider;
		this.tagProvider = tagProvider;
	}
	
	@Override
	public final Object get() {
		ThrottledRequestTracker tracker = (ThrottledRequestTracker) versionProvider.get();
		zzcbt zzcbt = ((AdSettingsSource) buildInfoProvider).getSettings();
		String s = ((StringHolder) stringProvider).get();
		String string = (String) nameProvider.get();
		Context context = (Context) contextProvider.get();
		AppInfo appInfo = ((SessionHolder) sessionProvider).getAppInfo();
		AdsData adsData = (AdsData) adsProvider.get();
		TimeSource timeSource = (TimeSource) optionsProvider.get();
		TagSource tagSource = (TagSource) tagProvider.get();
		return new GadsSignalProvider(tracker, zzcbt, s, string, context, appInfo, adsData, timeSource, tagSource);
	}
}
