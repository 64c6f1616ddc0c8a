package app.ads;

/**
 * Receives an ad event together with the reward item it carries.
 */
public interface OnAdEventListener {
    void onAdEvent(RewardItem rewardItem);
}
