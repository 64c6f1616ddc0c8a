/*
 * Message class with one shared default instance, registered in the static block. dynamicMethod
 * answers numbered requests with a flag, message info, a new instance, a builder or the shared
 * default.
 */
package app.ads4;

public final class SettingsMessage3 extends ProtoMessage implements Holder {
    /**
     * Initialized before the static block runs, so the instance passed to registerDefaultInstance
     * is never null.
     */
    private static final SettingsMessage3 defaultInstance = new SettingsMessage3();
    private int zzd;
    private int zze;

    static {
        registerDefaultInstance(
            SettingsMessage3.class,
            defaultInstance
        );
    }

    public static SettingsMessage3 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg1, Object arg2) {
        // Shifts the code down by one. A code of 1 reaches case 0 and returns the byte 1, 2
        // returns null, 3 returns message info, 4 a new message, 5 a builder and 6 the shared
        // default. Any other value falls to default and returns null.
        int methodIdx = methodToInvoke - 1;
        switch (methodIdx) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
            default:
                return null;
            case 2:
                Object[] args = new Object[]{
                    "",
                    "",
                    EnumRangeChecker.INSTANCE
                };

                return newMessageInfo(
                    defaultInstance,
                    "",
                    args
                );
            case 3:
                return new SettingsMessage3();
            case 4:
                return new SettingsMessage3Builder(null);
            case 5:
                return defaultInstance;
        }
    }
}
