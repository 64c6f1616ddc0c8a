/*
 * Protobuf-lite style message holding a bytes payload, a repeated bytes list and two int fields,
 * kind and mode, checked by verifiers. The static setters mutate the given message and record
 * presence bits in bitField. The single default instance, registered in the static initializer, is
 * returned by getDefaultInstance and backs newBuilder. dynamicMethod answers numbered requests for
 * an int flag, schema info, new messages, builders and the default.
 */
package app.ads4;

public final class SignalRequest extends LiteMessage implements Holder {
    /**
     * Value 1 marks payload as set and value 4 marks mode. Setters OR in their bit and never clear
     * it.
     */
    private int bitField;
    private ByteChecks payload;
    private ProtoList items;
    private int kind;
    private int mode;
    private static final SignalRequest DEFAULT_INSTANCE;

    /**
     * kind and mode start at 1, not 0, and items starts as the shared empty list.
     */
    private SignalRequest() {
        this.payload = ByteChecks.EMPTY;
        this.items = LiteMessage.emptyList();
        this.kind = 1;
        this.mode = 1;
    }

    public static void setPayload(SignalRequest message, ByteChecks value) {
        message.bitField |= 1;
        message.payload = value;
    }

    public static void setMode(SignalRequest message, int mode) {
        message.mode = mode;
        message.bitField |= 4;
    }

    /**
     * The list is copied the first time it turns out to be unmodifiable, so the shared empty list
     * is never changed. Later adds go straight to the copy, and adding does not touch bitField.
     */
    public static void addItems(SignalRequest message, ByteChecks value) {
        ProtoList list = message.items;
        if (!list.isModifiable()) {
            message.items = LiteMessage.mutableCopy(list);
        }
        message.items.add(value);
    }

    /**
     * The cast requires the builder made for this class to be a SignalRequestBuilder.
     */
    public static SignalRequestBuilder newBuilder() {
        return (SignalRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SignalRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The cases are offset by one. Method 1 returns byte 1, 3 returns schema info, 4 a new
        // message, 5 a builder and 6 the default. Method 2 and any other number return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // newMessageInfo reads these entries by position, and the two verifiers sit at
                // indices 4 and 6.
                Object[] objects = new Object[]{"", "", "", "", KindVerifier.INSTANCE, "", ModeVerifier.INSTANCE};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SignalRequest();
            case 4:
                return new SignalRequestBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // DEFAULT_INSTANCE is assigned only here, after construction, so the constructor must not
        // read it.
        SignalRequest instance = new SignalRequest();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(SignalRequest.class, instance);
    }
}
