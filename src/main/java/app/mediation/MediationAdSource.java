package app.mediation;

/**
 * Source of a mediated ad.
 */
public interface MediationAdSource {

    /**
     * Sets a {@link MediationListener}.
     *
     * @param listener The {@link MediationListener} to associate.
     */
    void setListener(MediationListener listener);

    /**
     * Removes an associated {@link MediationListener}.
     *
     * @param listener The {@link MediationListener} to remove.
     */
    void removeListener(MediationListener listener);

    /**
     * Provides {@link AdInfo} information for the ad.
     */
    AdInfo getAdInfo();

}
