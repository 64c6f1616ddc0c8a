/*
 * Supplies the ad type string: "rewarded_interstitial" when the session info type from the context
 * provider is 3, and "rewarded" otherwise.
 */
package app.ads4;

public final class RewardedTypeSupplier implements Factory {
    public final Provider2 contextProvider;

    public RewardedTypeSupplier(Provider2 provider2) {
        this.contextProvider = provider2;
    }

    @Override
    public final Object get() {
        if (((SourceHolder) this.contextProvider).getSessionInfo().sessionInfo.type == 3) {
            return "rewarded_interstitial";
        }
        return "rewarded";
    }
}
