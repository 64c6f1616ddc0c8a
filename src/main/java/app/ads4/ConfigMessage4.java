/*
 * Builder seeded with the SettingsMessage default instance; the token is ignored.
 */
package app.ads4;

public final class ConfigMessage4 extends LiteBuilder implements Holder {
    public ConfigMessage4(BuilderToken builder) {
        super(SettingsMessage.getDefaultInstance());
    }
}
