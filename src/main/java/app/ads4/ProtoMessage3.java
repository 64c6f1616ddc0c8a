/*
 * Lite protobuf message with a shared default instance registered at class load. All behaviour
 * goes through dynamicMethod, which returns the value for an integer operation code.
 */
package app.ads4;

public final class ProtoMessage3 extends LiteMessage implements Holder {
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    // Field names are resolved reflectively through the message info.
    private int zzd;
    private long zze;
    private int zzf;
    private boolean zzg;
    private long zzi;
    private ProtoList zzh = LiteMessage.emptyList();

    static {
        // This runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order, so a non-null instance is registered.
        LiteMessage.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The code is shifted down by one before the switch: i=4 reaches case 3 and returns a new
        // ProtoMessage3, while i=2 reaches case 1 and returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", ""};
                return LiteMessage.buildMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new ProtoMessage3Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
