/*
 * Protobuf-lite style message with one timestamp field that defaults to -1, reached only through
 * its shared default instance. dynamicMethod uses the same numbered dispatch as SignalRequest.
 */
package app.ads4;

public final class SignalSettings extends LiteMessage implements Holder {
    private int bitField;
    /**
     * The default is -1 rather than 0. No code in this class changes bitField or timestamp.
     */
    private long timestamp = -1L;
    private static final SignalSettings DEFAULT_INSTANCE;

    public static SignalSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method numbers shift by one. 1 yields byte 1, 3 schema info, 4 a new message, 5 a
        // builder and 6 the default. Any other number yields null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SignalSettings();
            case 4:
                return new SignalSettingsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        SignalSettings instance = new SignalSettings();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(SignalSettings.class, instance);
    }
}
