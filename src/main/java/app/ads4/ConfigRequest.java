/*
 * Message builder that starts from the ConfigMessage default instance.
 */
package app.ads4;

public final class ConfigRequest extends MessageBuilder implements Holder {
    public ConfigRequest(BuilderAccess access) {
        super(ConfigMessage.defaultInstance());
    }
}
