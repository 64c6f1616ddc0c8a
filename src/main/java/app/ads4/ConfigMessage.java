/*
 * Defines a protocol-buffer style message on ProtoMessage that holds a version, a MessageConfig
 * and a MessageSettings. Static setters write the fields directly and record presence in bitField.
 * parseFrom and newBuilder both start from the shared default instance. Getters return default
 * instances for unset message fields.
 */
package app.ads4;

public final class ConfigMessage extends ProtoMessage
        implements Holder {
    /**
     * Created and registered in the static block below, so parseFrom, newBuilder and dynamicMethod
     * can use it.
     */
    private static final ConfigMessage defaultInstance;
    /**
     * Bit 1 marks config as set and bit 2 marks settings; version has no presence bit.
     */
    private int bitField;
    private int version;
    private MessageConfig config;
    private MessageSettings settings;

    static {
        defaultInstance = new ConfigMessage();
        ProtoMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public static void setSettings(ConfigMessage message, MessageSettings value) {
        // Throws NullPointerException on a null value before anything is stored or marked.
        value.getClass();
        message.settings = value;
        message.bitField |= 2;
    }

    public static void setVersion(ConfigMessage message, int value) {
        message.version = value;
    }

    public static void setConfig(ConfigMessage message, MessageConfig value) {
        // Same null check as setSettings, then sets bit 1.
        value.getClass();
        message.config = value;
        message.bitField |= 1;
    }

    public static ConfigMessage parseFrom(ByteChecks bs, ExtensionRegistry registry) throws ProtocolException {
        return (ConfigMessage) ProtoMessage.parseFrom(defaultInstance, bs, registry);
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) defaultInstance.createBuilder();
    }

    public final MessageSettings getSettings() {
        MessageSettings getter = settings;
        return getter == null ? MessageSettings.getDefaultInstance() : getter;
    }

    public final MessageConfig getConfig() {
        MessageConfig getter = config;
        return getter == null ? MessageConfig.getDefaultInstance() : getter;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Answers by method number minus one: 0 returns 1 as a byte, 2 the message info with four
        // empty default strings, 3 a new empty message, 4 a new builder, 5 the default instance; 1
        // and other numbers return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2:
                Object[] defaultValues = {
                        "", "", "", ""
                };
                return newMessageInfo(defaultInstance, "", defaultValues);

            case 3:
                return new ConfigMessage();

            case 4:
                return new ConfigMessageBuilder(null);

            case 5:
                return defaultInstance;

            default:
                return null;
        }
    }

    public final int getVersion() {
        return version;
    }
}
