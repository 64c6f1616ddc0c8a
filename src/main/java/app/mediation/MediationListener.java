package app.mediation;

/**
 * Marker interface for listeners attached to a {@link MediationAdSource}.
 */
public interface MediationListener {
}
