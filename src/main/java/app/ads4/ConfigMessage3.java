/*
 * Protobuf-style message with a boolean field and an int field, whose presence is tracked as bits
 * in zzd. A shared default instance is registered with ProtoBase in the static block.
 * dynamicMethod answers ProtoBase's method codes with that instance, new messages, builders or
 * message info.
 */
package app.ads4;

public final class ConfigMessage3 extends ProtoBase implements Holder {
    private static final ConfigMessage3 DEFAULT_INSTANCE = new ConfigMessage3();
    private int zzd;
    private boolean zze;
    private int zzf;

    static {
        ProtoBase.registerDefaultInstance(ConfigMessage3.class, DEFAULT_INSTANCE);
    }

    public static void setFlagValue(ConfigMessage3 instance, boolean value) {
        // Bit 1 of zzd marks the boolean as set and bit 2 marks the int; setting one field leaves
        // the other bit unchanged.
        instance.zzd |= 1;
        instance.zze = value;
    }

    public static void setIntValue(ConfigMessage3 instance, int value) {
        instance.zzd |= 2;
        instance.zzf = value;
    }

    public static ConfigMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns the same shared instance as getDefaultInstance, not a copy.
     */
    public static ConfigMessage3 getDefaultInstanceCopy() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Codes are shifted down by one: 1 gives byte 1, 3 the message info, 4 a new message, 5 a
        // new builder, 6 the default instance, and 2 or any other code null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return ProtoBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ConfigMessage3();
            case 4:
                return new ConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
