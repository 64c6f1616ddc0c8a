package app.ads;

/**
 * Holds the view id of the container that hosts ads.
 */
public final class LayoutResources {
    public final static int adContainerId = R.id.ad_container;
}
