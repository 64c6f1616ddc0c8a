/*
 * Holds an ad request's targeting and configuration, taken from an AdRequestBuilder at
 * construction. The constructor reads each value through the builder's static accessors. The
 * keyword, test-device and neighboring-URL sets and the targeting map are wrapped read-only, while
 * the bundles and the template-id list are kept as the builder's own objects. Getters return these
 * values, and isTestDevice also consults the global request configuration.
 */
package ads.loader;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads.RequestConfiguration;
import app.ads4.AdUtil;

import attribution.AdAttributionInfo;

public final class AdRequest2 {
   public final Date birthday;
   public final String contentUrl;
   public final List customTemplateIds;
   public final int gender;
   public final Set keywords;
   public final Bundle networkExtras;
   public final Map customTargeting;
   public final String publisherProvidedId;
   public final String requestAgent;
   public final Set testDeviceIds;
   public final Bundle mediationExtras;
   public final Set neighboringContentUrls;
   /**
    * Taken from the builder, where it starts at -1 and its setter stores 1 for true or 0 for
    * false.
    */
   public final int childProtectionTag;
   public final String searchQuery;
   /**
    * Taken from the builder, which starts it at 60000.
    */
   public final int requestTimeout;
   public final boolean childDirected;

   public AdRequest2(AdRequestBuilder builder, AdAttributionInfo adAttributionInfo) {
      this.birthday = AdRequestBuilder.getBirthday(builder);
      this.contentUrl = AdRequestBuilder.getContentUrl(builder);
      this.customTemplateIds = AdRequestBuilder.getCustomTemplateIds(builder);

      this.gender = AdRequestBuilder.getGender(builder);
      // Collections.unmodifiableSet returns a read-only view, not a copy. Callers cannot add
      // keywords through this field, but keywords added through the same builder after
      // construction still show up here.
      this.keywords = Collections.unmodifiableSet(AdRequestBuilder.getKeywords(builder));
      this.networkExtras = AdRequestBuilder.getNetworkExtras(builder);
      // The targeting map is wrapped the same way, so it also reflects later changes made through
      // the builder.
      this.customTargeting = Collections.unmodifiableMap(AdRequestBuilder.getCustomTargeting(builder));

      this.publisherProvidedId = AdRequestBuilder.getPublisherProvidedId(builder);
      this.requestAgent = AdRequestBuilder.getRequestAgent(builder);
      this.childProtectionTag = AdRequestBuilder.getChildProtectionTag(builder);
      this.testDeviceIds = Collections.unmodifiableSet(AdRequestBuilder.getTestDeviceIds(builder));
      this.mediationExtras = AdRequestBuilder.getMediationExtras(builder);
      this.neighboringContentUrls = Collections.unmodifiableSet(AdRequestBuilder.getNeighboringContentUrls(builder));
      this.childDirected = AdRequestBuilder.isChildDirected(builder);
      this.searchQuery = AdRequestBuilder.getSearchQuery(builder);
      this.requestTimeout = AdRequestBuilder.getRequestTimeout(builder);
   }

   @Deprecated
   public final int getGender() {
      return this.gender;
   }

   /**
    * Looks up the bundle stored under the class's fully qualified name, the key
    * AdRequestBuilder.putNetworkExtras uses. For example, extras put for pkg.Foo are found by
    * passing Foo.class, and a class with no entry yields null.
    */
   public final Bundle getNetworkExtras(Class cls) {
      return this.networkExtras.getBundle(cls.getName());
   }

   public final AdAttributionInfo getAdInfo() {
      return null;
   }

   /**
    * Returns true when the device id that AdUtil derives from this context is in this request's
    * own test ids or in the global RequestConfiguration list. The request-level set is checked
    * first, and the global list is consulted only when that set misses.
    */
   public final boolean isTestDevice(Context context) {
      RequestConfiguration requestConfiguration = AdsSettingsManager.getInstance().getRequestConfiguration();
      AdUtil adUtils = AdSdkHolder.getAdUtils();
      Set testDeviceIds = this.testDeviceIds;
      String deviceId = adUtils.getDeviceId(context);
      return testDeviceIds.contains(deviceId) || requestConfiguration.getTestDeviceIds().contains(deviceId);
   }

   public final Set getKeywords() {
      return this.keywords;
   }

   @Deprecated
   public final boolean isChildDirected() {
      return this.childDirected;
   }

   public final int getChildProtectionTag() {
      return this.childProtectionTag;
   }

   public final String getRequestAgent() {
      return this.requestAgent;
   }

   public final String getContentUrl() {
      return this.contentUrl;
   }

   public final String getPublisherProvidedId() {
      return this.publisherProvidedId;
   }

   public final Bundle getMediationExtras() {
      return this.mediationExtras;
   }

   public final Set getNeighboringContentUrls() {
      return this.neighboringContentUrls;
   }

   @Deprecated
   public final Date getBirthday() {
      return this.birthday;
   }

   /**
    * Returns a fresh ArrayList copy, so callers can change the result without touching the stored
    * list.
    */
   public final List getCustomTemplateIds() {
      return new ArrayList(this.customTemplateIds);
   }

   public final int getRequestTimeout() {
      return this.requestTimeout;
   }

   public final String getSearchQuery() {
      return this.searchQuery;
   }

   public final Bundle getNetworkExtras() {
      return this.networkExtras;
   }
}
