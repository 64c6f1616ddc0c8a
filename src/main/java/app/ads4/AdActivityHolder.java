/*
 * Describes an ad display context as an activity, placement id, ad unit id and overlay client;
 * create() starts a DefaultAdActivityBuilder.
 */
package app.ads4;

import android.app.Activity;

import app.overlay.OverlayActivity;

public abstract class AdActivityHolder {
    public abstract Activity getActivity();

    public abstract String getPlacementId();

    public abstract String getAdUnitId();

    public abstract OverlayActivity getClient();

    public static AdActivityBuilder create() {
        return new DefaultAdActivityBuilder();
    }
}
