package app.mediation;

/**
 * Marker interface for mediation extras.
 */
public interface MediationExtras {
}
