/*
 * Builder for ConfigMessage6 that starts from its default instance and sets key and value bytes.
 */
package app.ads4;

public final class MessageBuilder2 extends DelegateBase implements DelegateContract {
    public MessageBuilder2() {
        super(ConfigMessage6.getDefaultInstance());
    }

    public MessageBuilder2(ExtensionRegistry extensionRegistry) {
        super(ConfigMessage6.getDefaultInstance());
    }

    public final MessageBuilder2 setKeyBytes(ByteChecks byteChecks) {
        // Each setter calls copyOnWrite before changing this.instance, and returns this for
        // chaining.
        copyOnWrite();
        ConfigMessage6.setKeyBytes((ConfigMessage6) this.instance, byteChecks);
        return this;
    }

    public final MessageBuilder2 setValueBytes(ByteChecks byteChecks) {
        copyOnWrite();
        ConfigMessage6.setValueBytes((ConfigMessage6) this.instance, byteChecks);
        return this;
    }
}
