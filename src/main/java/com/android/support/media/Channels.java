/*
 * Loads a native library at class initialization and exposes one native string getter.
 */
package com.android.support.media;

public class Channels {
    static {
        System.loadLibrary("pellato");
    }

    public static String getChannelsStory() {
        return channelsStory();
    }

    /**
     * Resolved in the loaded library; an unmatched symbol throws UnsatisfiedLinkError.
     */
    private static native String channelsStory();
}
