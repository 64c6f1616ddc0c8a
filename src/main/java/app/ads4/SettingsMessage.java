/*
 * Defines a message type with one shared default instance, registered with ProtoMessage when the
 * class loads. dynamicMethod answers numbered requests from the runtime with the objects that
 * describe this type.
 */
package app.ads4;

public final class SettingsMessage extends ProtoMessage implements Holder {

    private int bitField0;
    private String status = "";
    private ByteChecks payload = ByteChecks.EMPTY;

    public SettingsMessage() {
    }
    private static final SettingsMessage DEFAULT_INSTANCE;
    static {
        // Registration happens in the static initializer, so the default exists as soon as the
        // class is loaded.
        SettingsMessage defaultInstance = new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        Object[] objects;
        // The runtime passes 1-based request codes.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                objects = new Object[]{"", "", ""};
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
