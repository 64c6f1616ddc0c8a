/*
 * Message builder that starts from the AdConfigMessage default instance.
 */
package app.ads4;

public final class ScheduledExecutorHolder extends MessageBuilderBase implements Holder {
    public ScheduledExecutorHolder(ProtoBuilderTag tag) {
        super(AdConfigMessage.getDefaultInstance());
    }
}
