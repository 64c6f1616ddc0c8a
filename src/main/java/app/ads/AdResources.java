/*
 * Holds the layout resource id used for the ad layout.
 */
package app.ads;

public final class AdResources {
    public final static int adLayoutId = R.layout.lo_adv_as;
}
