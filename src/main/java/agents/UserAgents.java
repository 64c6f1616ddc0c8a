package agents;

import client.BaseClientManager;

/**
 * User agents that the source searches send: the app's own, or a phone's or a desktop's browser
 * for sites that answer by device.
 */
public class UserAgents {
    public static String defaultAgent() {
        return BaseClientManager.getUserAgent();
    }

    /**
     * A fixed Chrome-on-Android string, so device-aware sites answer with their phone pages.
     */
    public static String mobileAgent() {
        return "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Mobile Safari/537.36";
    }

    /**
     * A fixed Chrome-on-Windows string, for the desktop version of such sites.
     */
    public static String desktopAgent() {
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36";
    }
}
