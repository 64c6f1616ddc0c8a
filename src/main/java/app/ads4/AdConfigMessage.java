/*
 * Message class built on ProtoMessage that holds a name and an optional nested
 * SignalConfigMessage, with a presence bit for the nested config. Static setters change a given
 * instance. A shared default instance is registered when the class loads. dynamicMethod answers
 * numbered runtime requests for the default instance, a new instance, a builder or message info.
 */
package app.ads4;

public final class AdConfigMessage extends ProtoMessage implements Holder {
    private static final AdConfigMessage DEFAULT_INSTANCE = new AdConfigMessage();
    /**
     * Bit 1 records whether config was set, and only setConfig sets it; setName leaves the bits
     * alone.
     */
    private int bitField;
    private SignalConfigMessage config;
    private String name = "";

    static {
        ProtoMessage.registerDefault(AdConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static void setName(AdConfigMessage message, String name) {
        // getClass() throws NullPointerException on a null argument, so the field never becomes
        // null; setConfig below guards the same way.
        name.getClass();
        message.name = name;
    }

    public static void setConfig(AdConfigMessage message, SignalConfigMessage config) {
        config.getClass();
        message.config = config;
        message.bitField |= 1;
    }

    public static AdConfigMessage getDefaultInstance() {
        return AdConfigMessage.DEFAULT_INSTANCE;
    }

    public static AdConfigMessage parseFrom(ByteChecks data, ExtensionTable extensionRegistry) throws ProtocolException {
        return (AdConfigMessage) ProtoMessage.parseByteString(AdConfigMessage.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AdConfigMessage getDefaultInstance2() {
        return AdConfigMessage.DEFAULT_INSTANCE;
    }

    public static AdConfigBuilder newBuilder() {
        return (AdConfigBuilder) AdConfigMessage.DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object obj, Object obj2) {
        Object[] objects;
        // Method numbers are one-based; for example, method 6 maps to case 5 and returns the
        // shared default, and method 5 maps to case 4 and returns a builder.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                objects = new Object[]{"", "", ""};
                return ProtoMessage.messageInfo(AdConfigMessage.DEFAULT_INSTANCE, "", objects);
            case 3:
                AdConfigMessage adConfigMessage = new AdConfigMessage();
                return adConfigMessage;
            case 4:
                return new AdConfigBuilder(null);
            case 5:
                return AdConfigMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Never returns null: an unset config reads as SignalConfigMessage's default instance, so use
     * hasConfig() to tell unset from default.
     */
    public final SignalConfigMessage getConfig() {
        SignalConfigMessage signalConfigMessage = this.config;
        if (signalConfigMessage == null) {
            signalConfigMessage = SignalConfigMessage.getDefaultInstance();
        }
        return signalConfigMessage;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasConfig() {
        return (this.bitField & 1) != 0;
    }
}
