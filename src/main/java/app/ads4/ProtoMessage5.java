/*
 * Message type with a shared default instance that is registered with GeneratedMessage when the
 * class loads; dispatch answers operation codes with the objects the GeneratedMessage runtime asks
 * for.
 */
package app.ads4;

public final class ProtoMessage5 extends GeneratedMessage implements DelegateContract {
    private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();
    private int count;
    private int status;
    private long timestamp;
    private ByteString payload = ByteString.EMPTY;

    public static ProtoMessage5 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(int operation, Object source, Object input) {
        // The code is shifted down by one: 1 yields the byte 1, 3 message info built on
        // DEFAULT_INSTANCE, 4 a new empty message, 5 a new ProtoBuilder, 6 the default instance,
        // and any other code null.
        switch (operation - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] params = new Object[]{"", "", FieldTypes.DEFAULT, "", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", params);
            case 3:
                return new ProtoMessage5();
            case 4:
                return new ProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessage5.class, DEFAULT_INSTANCE);
    }
}
