/*
 * Holds four byte-string fields of a generated protocol message, each starting as
 * ByteString.EMPTY, with a bit field recording which ones were set. Static setters write a field
 * and set its presence bit. Parsing and builder creation go through a shared default instance that
 * is registered with GeneratedBase when the class loads. dynamicMethod answers the base class's
 * numbered requests with the initialization flag, message info, new instances, builders or the
 * default instance.
 */
package app.ads4;

public final class ConfigMessage5 extends GeneratedBase implements Holder {
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    /**
     * Presence bits are 1 for key, 2 for value, 4 for extra and 8 for tail, so setting all four
     * gives 15.
     */
    private int bitField;
    private ByteString extraBytes, valueBytes, keyBytes, tailBytes;

    static {
        ConfigMessage5 defaultInstance = new ConfigMessage5();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedBase.registerDefaultInstance(ConfigMessage5.class, defaultInstance);
    }

    public ConfigMessage5() {
        ByteString empty = ByteString.EMPTY;
        this.keyBytes = empty;
        this.valueBytes = empty;
        this.extraBytes = empty;
        this.tailBytes = empty;
    }

    public static void setValueBytes(ConfigMessage5 message, ByteString bytes) {
        message.bitField |= 2;
        message.valueBytes = bytes;
    }

    public static void setKeyBytes(ConfigMessage5 message, ByteString bytes) {
        message.bitField |= 1;
        message.keyBytes = bytes;
    }

    public static void setExtraBytes(ConfigMessage5 message, ByteString bytes) {
        message.bitField |= 4;
        message.extraBytes = bytes;
    }

    public static void setTailBytes(ConfigMessage5 message, ByteString bytes) {
        message.bitField |= 8;
        message.tailBytes = bytes;
    }

    public static ConfigMessage5 parseFrom(byte[] bArr, ExtensionRegistry registry) throws ProtocolException {
        return (ConfigMessage5) GeneratedBase.parseFrom(DEFAULT_INSTANCE, bArr, registry);
    }

    public static ConfigMessage5Builder newBuilder() {
        return (ConfigMessage5Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage5 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString getExtraBytes() {
        return this.extraBytes;
    }

    public final ByteString getTailBytes() {
        return this.tailBytes;
    }

    public final ByteString getKeyBytes() {
        return this.keyBytes;
    }

    public final ByteString getValueBytes() {
        return this.valueBytes;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The request number is shifted down by one, so request 1 maps to case 0 and returns 1 as
        // a byte, while request 2 and numbers outside 1 to 6 return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                return GeneratedBase.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ConfigMessage5();
            case 4:
                return new ConfigMessage5Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
