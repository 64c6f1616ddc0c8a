/*
 * Static helper that forwards an AudioAttributes builder and an int value to a single library
 * call.
 */
package app.ads4;

import android.media.AudioAttributes.Builder;

import com.google.ads.interactivemedia.v3.internal.O000_2;

public final class AudioAttributesHelper {
    public static void setUsage(Builder builder, int i10) {
        O000_2.O(builder, i10);
    }
}
