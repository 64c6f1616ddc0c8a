/*
 * Applies cookie commands from a string map to the cookie store for a flag-configured URL. A map
 * with a clear entry rewrites each existing cookie of that URL as its name plus a configured
 * suffix; otherwise a non-empty cookie entry is stored as given. When no CookieManager was
 * obtained, handle does nothing.
 */
package app.ads4;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.ads2.AdServices;
import ads.loader.AdHelpers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CookieHandler implements MapHandler {

    public final CookieManager cookieManager;

    public CookieHandler(Context context) {
        // The manager obtained here may be null, and handle treats that as nothing to do.
        cookieManager = AdServices.getBuildInfo().getCookieManager(context);
    }

    @Override
    public final void handle(Map map) {
        CookieManager manager = cookieManager;
        if (manager == null) return;

        // Only a non-null clear value matters, not its content, and a clear request never also
        // stores the cookie entry.
        if (((String) map.get("clear")) != null) {
            Flag policyInfo = Flags.cookieUrl;
            String url = (String) AdHelpers.getAdEventHelper().getValue(policyInfo);
            String cookieStr = manager.getCookie(url);
            if (cookieStr != null) {
                // Rewrites every cookie of the URL as its name followed by the configured suffix.
                List cookies = SplitterFactory.create(CharMatcherFactory.of(';')).splitToList(cookieStr);
                // Example: "a=1; b=2" splits into "a=1" and " b=2", and splitting each on '='
                // keeps only the part before it, so the names become "a" and " b", leading space
                // included.
                for (int i = 0; i < cookies.size(); i++) {
                    CookieManager manager2 = cookieManager;
                    String s = (String) cookies.get(i);
                    Iterator split = SplitterFactory.create(CharMatcherFactory.of('=')).split(s).iterator();
                    split.getClass();
                    if (!split.hasNext()) {
                        throw new IndexOutOfBoundsException("position (0) must be less than the number of elements that remained (0)");
                    }
                    Object next = split.next();
                    String s2 = (String) next;
                    Flag failedValue = Flags.cookieClearSuffix;
                    String str = (String) AdHelpers.getAdEventHelper().getValue(failedValue);
                    manager2.setCookie(url, String.valueOf(s2).concat(String.valueOf(str)));
                }
            }
        } else {
            String cookieStr = (String) map.get("cookie");
            if (!TextUtils.isEmpty(cookieStr)) {
                CookieManager manager2 = cookieManager;
                Flag policyInfo2 = Flags.cookieUrl;
                String url2 = (String) AdHelpers.getAdEventHelper().getValue(policyInfo2);
                manager2.setCookie(url2, cookieStr);
            }
        }
    }
}
