/*
 * Message class built on ProtoMessage that holds a format type number, a description string and a
 * byte payload. Static setters change a given instance, and the object setters reject null. A
 * shared default instance is registered when the class loads. dynamicMethod answers numbered
 * runtime requests for the default instance, a new instance, a builder or message info.
 */
package app.ads4;

public final class SignalConfigMessage extends ProtoMessage implements Holder {
    private static final SignalConfigMessage DEFAULT_INSTANCE = new SignalConfigMessage();
    /**
     * Kept as the enum's wire number, so numbers FormatType does not know are stored as-is and
     * read back as UNRECOGNIZED.
     */
    private int formatType;
    private String description = "";
    /**
     * Starts as ByteChecks.EMPTY and setPayload rejects null, so getPayload never returns null.
     */
    private ByteChecks payload = ByteChecks.EMPTY;

    static {
        ProtoMessage.registerDefault(SignalConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static void setPayload(SignalConfigMessage message, ByteChecks payload) {
        // getClass() throws NullPointerException on null, so the field keeps a non-null value;
        // setDescription guards the same way.
        payload.getClass();
        message.payload = payload;
    }

    public static void setDescription(SignalConfigMessage message, String description) {
        description.getClass();
        message.description = description;
    }

    public static void setFormatType(SignalConfigMessage message, FormatType formatType) {
        // A null formatType throws NullPointerException when getNumber() is called.
        message.formatType = formatType.getNumber();
    }

    public static SignalConfigMessage parseFrom(byte[] data, ExtensionTable extensionRegistry) throws ProtocolException {
        return (SignalConfigMessage) ProtoMessage.parseBytes(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SignalConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SignalConfigBuilder newBuilder() {
        return (SignalConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object obj, Object obj2) {
        Object[] objects;
        // Method numbers are one-based; for example, method 1 maps to case 0 and returns the byte
        // 1, and method 4 maps to case 3 and returns a fresh instance.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                objects = new Object[]{"", "", ""};
                return ProtoMessage.messageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                SignalConfigMessage DEFAULT_INSTANCE2 = new SignalConfigMessage();
                return DEFAULT_INSTANCE2;
            case 4:
                return new SignalConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static SignalConfigMessage getDefaultInstance2() {
        return DEFAULT_INSTANCE;
    }

    public final String getDescription() {
        return this.description;
    }

    public final ByteChecks getPayload() {
        return this.payload;
    }

    public final FormatType getFormatType() {
        // forNumber gives null for a stored number with no matching constant, and that case is
        // returned as UNRECOGNIZED instead of null.
        FormatType type = FormatType.forNumber(this.formatType);
        if (type == null) {
            type = FormatType.UNRECOGNIZED;
        }
        return type;
    }
}
