/*
 * Final class with no members, so its instances carry no state.
 */
package app.ads2;

public final class AdsHolder {}
