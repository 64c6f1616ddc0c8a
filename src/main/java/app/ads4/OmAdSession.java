/*
 * Abstract measurement session offering start, finish, view registration and friendly
 * obstructions. create returns an OmSession only while OmSdkManager reports active and throws
 * IllegalStateException otherwise, so activation must come first.
 */
package app.ads4;

import android.view.View;

public abstract class OmAdSession {
    public abstract void addFriendlyObstruction(View view, FriendlyObstruction purpose, String reason);

    public abstract void finish();

    public abstract void registerAdView(View view);

    public abstract void start();

    public static OmAdSession create(PartnerInfo partner, AdContext context) {
        if (OmSdkManager.isActive()) {
            return new OmSession(partner, context);
        }
        throw new IllegalStateException("Method called before OM SDK activation");
    }
}
