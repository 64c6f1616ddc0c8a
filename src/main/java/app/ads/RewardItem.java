/*
 * Immutable reward record holding an amount, a reward type and a timestamp; create is a static
 * shortcut for the constructor.
 */
package app.ads;

public final class RewardItem  {
    public final int amount;
    public final String type;
    public final long timestamp;

    public RewardItem(int amount, String type, long timestamp) {
        this.amount = amount;
        this.type = type;
        this.timestamp = timestamp;
    }

    public static RewardItem create(int amount, String type, long timestamp) {
        return new RewardItem(amount, type, timestamp);
    }
}
