/*
 * Collects metadata about one ad request (start and end times, device orientation, network
 * availability, content URL, ad and mediation IDs, error text) and turns it once into a
 * BuiltAdRequestInfo. Each UpdateCallback method forwards to a synchronized setter and returns
 * this, so calls chain and may come from several threads. build() works only once, and it records
 * device state and the end time itself when callers have not. Error text and the content tag are
 * stored only while the ERROR_DETAILS_ENABLED flag reads true. The static getters let other
 * classes read fields directly.
 */
package app.ads4;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;

import app.ads2.AdServices;
import ads.loader.AdHelpers;

import com.google.android.gms.ads.internal.client.zze;

import java.util.List;

public final class AdRequestInfoBuilder implements UpdateCallback {
	public final Context context;
	public final int sourceType;
	public long timeStart = 0;
	/**
	 * -1 marks the end time as unset; build() records it only while the value is still negative.
	 */
	public long timeEnd = -1;
	public boolean testMode = false;
	/**
	 * Connection type and orientation stay at 2 until withConnectionType or recordDeviceState
	 * overwrites them.
	 */
	public int connectionType = 2;
	public int orientation = 2;
	public int networkAvailability = 0;
	public String contentUrl = "";
	public String adId = "";
	public String mediationId = "";
	public String customTemplate = "";
	public String errorFirstLine = "";
	public String errorMessage = "";
	public String contentTag = "";
	/**
	 * Set by the first build(); every later build() returns null.
	 */
	public boolean built = false;
	public boolean initialized = false;
	
	public AdRequestInfoBuilder(Context context, int sourceType) {
		this.context = context;
		this.sourceType = sourceType;
	}
	
	public static String getErrorMessage(AdRequestInfoBuilder b2) {
		return b2.errorMessage;
	}
	
	public static String getMediationId(AdRequestInfoBuilder b) {
		return b.mediationId;
	}
	
	public static String getCustomTemplate(AdRequestInfoBuilder b) {
		return b.customTemplate;
	}
	
	public static String getContentUrl(AdRequestInfoBuilder b) {
		return b.contentUrl;
	}
	
	public static String getAdId(AdRequestInfoBuilder b) {
		return b.adId;
	}
	
	public static String getContentTag(AdRequestInfoBuilder b) {
		return b.contentTag;
	}
	
	public static long getTimeEnd(AdRequestInfoBuilder b) {
		return b.timeEnd;
	}
	
	public static int getNetworkAvailability(AdRequestInfoBuilder b) {
		return b.networkAvailability;
	}
	
	public static long getTimeStart(AdRequestInfoBuilder b) {
		return b.timeStart;
	}
	
	public static String getErrorFirstLine(AdRequestInfoBuilder b) {
		return b.errorFirstLine;
	}
	
	public static boolean isTestMode(AdRequestInfoBuilder b) {
		return b.testMode;
	}
	
	public static int getOrientation(AdRequestInfoBuilder b) {
		return b.orientation;
	}
	
	public static int getSourceType(AdRequestInfoBuilder b) {
		return b.sourceType;
	}
	
	public static int getConnectionType(AdRequestInfoBuilder b) {
		return b.connectionType;
	}
	
	@Override
	public final boolean hasMediationId() {
		// TextUtils.isEmpty treats null as empty, so a null or empty mediation ID both give false.
		return !TextUtils.isEmpty(this.mediationId);
	}
	
	@Override
	public final UpdateCallback markEndTime() {
		recordEndTime();
		return this;
	}
	
	@Override
	public final UpdateCallback withCustomTemplate(String string) {
		this.setDebugInfo(string);
		return this;
	}
	
	@Override
	public final synchronized BuiltAdRequestInfo build() {
		if (this.built) {
			return null;
		}
		this.built = true;
		if (!this.initialized) {
			this.recordDeviceState();
		}
		if (this.timeEnd < 0L) {
			recordEndTime();
		}
		return new BuiltAdRequestInfo(this, null);
	}
	
	@Override
	public final UpdateCallback setAdInfo(zze zze) {
		this.setAppInfo(zze);
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder recordEndTime() {
		this.timeEnd = AdServices.getNetworkClient().currentTimeMillis();
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder recordErrorDetails(Throwable throwable) {
		// With the flag off, neither field changes, so earlier error text survives.
		var flag = ConfigKeys.ERROR_DETAILS_ENABLED;
		if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
			this.errorMessage = ThrowableUtils.describe(throwable);
			String string = ThrowableUtils.stackTrace(throwable);
			// Only the first line of the stack trace is kept: a trace "A\nB\nC" yields "A".
			this.errorFirstLine = (String) TextSplitter.on(CharPredicate.of('\n')).split(string).iterator().next();
		}
		return this;
	}
	
	/**
	 * Orientation becomes 4 when the configuration reports landscape
	 * (Configuration.ORIENTATION_LANDSCAPE, value 2), 3 for any other value, and stays 2 if
	 * resources or configuration are missing. A second call overwrites timeStart.
	 */
	public final synchronized AdRequestInfoBuilder recordDeviceState() {
		this.networkAvailability = AdServices.getBuildInfo().getNetworkAvailability(this.context);
		Resources resources = this.context.getResources();
		int n2 = 2;
		if (resources != null) {
			Configuration configuration = resources.getConfiguration();
			if (configuration != null) {
				int n3 = configuration.orientation;
				boolean bl = n3 == n2;
				n2 = bl ? 4 : 3;
			}
		}
		this.orientation = n2;
		this.timeStart = AdServices.getNetworkClient().currentTimeMillis();
		this.initialized = true;
		return this;
	}
	
	@Override
	public final UpdateCallback setContentTag(String string) {
		this.setContentTagIfEnabled(string);
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder setContentTagIfEnabled(String string) {
		var flag = ConfigKeys.ERROR_DETAILS_ENABLED;
		if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
			this.contentTag = string;
		}
		return this;
	}
	
	/**
	 * The binder in zze.O_9 is cast to AppInfoBinder, so a binder of another type throws
	 * ClassCastException; empty values from it leave the current fields unchanged.
	 */
	public final synchronized AdRequestInfoBuilder setAppInfo(zze zze) {
		IBinder binder = zze.O_9;
		if (binder != null) {
			AppInfoBinder appInfo = (AppInfoBinder) binder;
			String string = appInfo.getContentUrl();
			if (!TextUtils.isEmpty(string)) {
				this.contentUrl = string;
			}
			String idValue = appInfo.getAdId();
			if (!TextUtils.isEmpty(idValue)) {
				this.adId = idValue;
			}
		}
		return this;
	}
	
	/**
	 * The content URL is taken only when non-empty; the ad ID comes from the first slot with a
	 * non-empty adId, later slots are ignored, and with no such slot the old adId stays.
	 */
	public final synchronized AdRequestInfoBuilder setResponseInfo(ResponseInfo responseInfo) {
		String string;
		if (!TextUtils.isEmpty((CharSequence) (string = responseInfo.summary.contentUrl))) {
			this.contentUrl = string = responseInfo.summary.contentUrl;
		}
		for (AdSlot slot : (List<AdSlot>) responseInfo.adSlots) {
			if (TextUtils.isEmpty((CharSequence) (string = slot.adId))) continue;
			this.adId = string = slot.adId;
			break;
		}
		return this;
	}
	
	@Override
	public final UpdateCallback setError(Throwable throwable) {
		this.recordErrorDetails(throwable);
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder setTestMode(boolean bl) {
		this.testMode = bl;
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder setMediationId(String string) {
		this.mediationId = string;
		return this;
	}
	
	/**
	 * Writes customTemplate; withCustomTemplate reaches that field only through here.
	 */
	public final synchronized AdRequestInfoBuilder setDebugInfo(String string) {
		this.customTemplate = string;
		return this;
	}
	
	@Override
	public final UpdateCallback withResponseInfo(ResponseInfo responseInfo) {
		this.setResponseInfo(responseInfo);
		return this;
	}
	
	@Override
	public final synchronized boolean isInitialized() {
		return this.initialized;
	}
	
	@Override
	public final UpdateCallback initialize() {
		// Unlike build(), this records device state even when already initialized, resetting
		// timeStart each time.
		this.recordDeviceState();
		return this;
	}
	
	@Override
	public final UpdateCallback withMediationId(String string) {
		this.setMediationId(string);
		return this;
	}
	
	@Override
	public final UpdateCallback withTestMode(boolean bl) {
		this.setTestMode(bl);
		return this;
	}
	
	public final synchronized AdRequestInfoBuilder setConnectionType(int n2) {
		this.connectionType = n2;
		return this;
	}
	
	@Override
	public final UpdateCallback withConnectionType(int n2) {
		this.setConnectionType(n2);
		return this;
	}
}
