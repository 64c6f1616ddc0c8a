/*
 * Builder seeded with ConfigDefaults' default instance. Its marker argument is ignored.
 */
package app.ads4;

public final class DefaultConfigMessage extends MessageBuilder implements Holder {
    public DefaultConfigMessage(AccessMarker builder) {
        super(ConfigDefaults.getDefaultInstance());
    }
}
