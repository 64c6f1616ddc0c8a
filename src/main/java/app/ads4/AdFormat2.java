/*
 * Lists three ad formats: rewarded, interstitial and app open.
 */
package app.ads4;

public enum AdFormat2 {
    Rewarded,
    Interstitial,
    AppOpen
}
