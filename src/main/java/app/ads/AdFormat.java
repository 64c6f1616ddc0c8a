/*
 * Lists ad formats, each carrying a fixed integer value from zero to six.
 */
package app.ads;

public enum AdFormat {
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED(2),
    REWARDED_INTERSTITIAL(3),
    NATIVE(4),
    @Deprecated
    UNKNOWN(5),
    APP_OPEN_AD(6);

    public final int value;

    private AdFormat(int value) {
        this.value = value;
    }
}
