package app.ads;

import core.AdResponseInfo;

/**
 * Reports an ad's loaded and ready state and its response info.
 */
public interface Loadable {
    boolean isLoaded();

    boolean isReady();

    AdResponseInfo getResponseInfo();
}
