/*
 * Mutable collector for ad request settings, which the AdRequest2 constructor later consumes.
 * Callers fill it through setters and add or put methods. AdRequest2 then pulls each value through
 * the static accessors, which hand back the builder's own collections rather than copies.
 * Collections start empty, gender and child protection start at -1, and the request timeout starts
 * at 60000.
 */
package ads.loader;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdRequestBuilder {
    public Date birthday;
    public String contentUrl;
    public final List customTemplateIds;
    public int gender;
    public final HashSet keywords;
    public final Bundle networkExtras;
    public final HashMap customTargeting;
    public String publisherProvidedId;
    public String requestAgent;
    public int childProtectionTag;
    public final HashSet testDeviceIds;
    public final Bundle mediationExtras;
    public final HashSet neighboringContentUrls;
    public boolean childDirected;
    public String searchQuery;
    public int requestTimeout;

    /**
     * Every collection is created here, so accessors and add methods never see null. Fields not
     * assigned here keep Java defaults: null for the strings and the date, false for
     * childDirected.
     */
    public AdRequestBuilder() {
        this.keywords = new HashSet<>();
        this.networkExtras = new Bundle();
        this.customTargeting = new HashMap();
        this.testDeviceIds = new HashSet<>();
        this.mediationExtras = new Bundle();
        this.neighboringContentUrls = new HashSet<>();
        this.customTemplateIds = new ArrayList();

        // Each stays at -1 until setGender or setChildProtectionTag runs. The latter writes only 1
        // or 0, so -1 marks the case where the setter was never called.
        this.gender = -1;
        this.childProtectionTag = -1;
        this.requestTimeout = 60000;
    }

    /**
     * These static accessors let AdRequest2 read every field. Each returns the live object, so
     * changing a returned set or bundle changes the builder as well.
     */
    public static int getGender(AdRequestBuilder builder) {
        return builder.gender;
    }

    public static HashSet getKeywords(AdRequestBuilder builder) {
        return builder.keywords;
    }

    public static HashMap getCustomTargeting(AdRequestBuilder builder) {
        return builder.customTargeting;
    }

    public static HashSet getNeighboringContentUrls(AdRequestBuilder builder) {
        return builder.neighboringContentUrls;
    }

    public static String getContentUrl(AdRequestBuilder builder) {
        return builder.contentUrl;
    }

    public static Bundle getNetworkExtras(AdRequestBuilder builder) {
        return builder.networkExtras;
    }

    public static String getSearchQuery(AdRequestBuilder builder) {
        return builder.searchQuery;
    }

    public static boolean isChildDirected(AdRequestBuilder builder) {
        return builder.childDirected;
    }

    public static Date getBirthday(AdRequestBuilder builder) {
        return builder.birthday;
    }

    public static String getPublisherProvidedId(AdRequestBuilder builder) {
        return builder.publisherProvidedId;
    }

    public static String getRequestAgent(AdRequestBuilder builder) {
        return builder.requestAgent;
    }

    public static Bundle getMediationExtras(AdRequestBuilder builder) {
        return builder.mediationExtras;
    }

    public static int getRequestTimeout(AdRequestBuilder builder) {
        return builder.requestTimeout;
    }

    public static HashSet getTestDeviceIds(AdRequestBuilder builder) {
        return builder.testDeviceIds;
    }

    public static List getCustomTemplateIds(AdRequestBuilder builder) {
        return builder.customTemplateIds;
    }

    public static int getChildProtectionTag(AdRequestBuilder builder) {
        return builder.childProtectionTag;
    }

    @Deprecated
    public final void setGender(int adGender) {
        this.gender = adGender;
    }

    /**
     * HashSet ignores duplicates, so adding the same keyword twice keeps a single entry.
     */
    public final void addKeyword(String keyword) {
        this.keywords.add(keyword);
    }

    public final void addTestDevice(String deviceId) {
        this.testDeviceIds.add(deviceId);
    }

    // Removes the device id that is passed in.
    public final void removeTestDevice(String deviceId) {
        // An id that was never added leaves the set unchanged.
        this.testDeviceIds.remove(deviceId);
    }

    /**
     * Stores the extras under the class's fully qualified name. A second call for the same class
     * replaces the earlier bundle, and AdRequest2.getNetworkExtras(Class) reads it back by the
     * same key.
     */
    public final void putNetworkExtras(Class cls, Bundle extras) {
        this.networkExtras.putBundle(cls.getName(), extras);
    }

    @Deprecated
    public final void setChildProtectionTag(boolean mTag) {
    	// true maps to 1 and false to 0, replacing the initial -1.
    	this.childProtectionTag = mTag ? 1 : 0;
    }

    @Deprecated
    public final void setChildDirected(boolean isDirected) {
    	this.childDirected = isDirected;
    }

    @Deprecated
    public final void setBirthday(Date date) {
    	this.birthday = date;
    }
}
