/*
 * Empty final type returned by MediationAdSource.getAdInfo; it has no fields.
 */
package app.mediation;

public final class AdInfo {

}
