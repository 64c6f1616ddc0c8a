/*
 * Message builder preset to the default Setup instance; the replay config argument is ignored.
 */
package app.ads4;

public final class DefaultSetup extends MessageBuilder implements Holder {
    public DefaultSetup(ReplayConfig replayConfig) {
        super(Setup.getDefaultInstance());
    }
}
