/*
 * Message class whose static initializer creates its default instance and registers it with
 * ProtoBase; dynamicMethod answers requests by number.
 */
package app.ads4;

public final class ProtoMessage2 extends ProtoBase implements Holder {
    private DataBlob payload;
    private int value;
    private int bitField;

    static {
        ProtoMessage2 protoVal = new ProtoMessage2();
        // The final DEFAULT_INSTANCE is assigned here, in the static block, before
        // getDefaultInstance or dynamicMethod can read it.
        DEFAULT_INSTANCE = protoVal;
        ProtoBase.register(ProtoMessage2.class, protoVal);
    }

    public static ProtoMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        // Cases are offset by one. Request 1 returns byte 1, 3 returns message info built on the
        // default instance, 4 a new instance, 5 a new ProtoParser, and 6 the default instance; any
        // other number returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] infos = {"", "", FieldTypes.TYPE, ""};
                return ProtoBase.newMessageInfo(DEFAULT_INSTANCE, "", infos);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoParser(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final ProtoMessage2 DEFAULT_INSTANCE;
}
