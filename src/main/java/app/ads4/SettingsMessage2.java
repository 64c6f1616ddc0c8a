/*
 * Message type with an integer count and an optional SettingsProto, built on MessageLiteBase. A
 * static default instance is registered at class load and backs getDefaultInstance, newBuilder and
 * parseFrom.
 */
package app.ads4;

public final  class SettingsMessage2 extends
    MessageLiteBase<
            SettingsMessage2,
            SettingsMessageBuilder>
        implements Holder {
    public SettingsMessage2() {
    }

    private int zzf;
    private SettingsProto zze;
    private int zzd;

    public final int getCount() {
        return zzf;
    }

    public static void setCount(SettingsMessage2 target, int value) {
        target.zzf = value;
    }

    public final SettingsProto getSettings() {
        // Unset settings read as the SettingsProto default instead of null.
        return zze == null ? SettingsProto.getDefaultInstance()
                : zze;
    }

    public static void setSettings(SettingsMessage2 target,
                                   SettingsProto value) {
        // getClass throws NullPointerException on null, so passing null cannot clear the field.
        value.getClass();
        target.zze = value;
        // Bit 1 of zzd marks the settings field as present.
        target.zzd |= 0x00000001;
    }

    public static SettingsMessage2 parseFrom(ByteChecks info, ParseExtensions extensionRegistry) throws MessageParseException {
        return (SettingsMessage2) MessageLiteBase.parsePartialFrom(zzb, info, extensionRegistry);
    }


    public static SettingsMessage2 getDefaultInstance() {
        return zzb;
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) zzb.newMutableInstance();
    }

    @Override
    public final Object dynamicMethod(int opCode, Object payload, Object result) {
        // Shifts opCode down by one. An opCode of 1 gives byte 1, 3 gives message info, 4 a fresh
        // instance, 5 a new builder and 6 the default instance. Any other value, including 2,
        // returns null.
        switch (opCode - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                };
                return MessageLiteBase.newMessageInfo(
                        zzb, "", objects);
            }
            case 3: {
                return new SettingsMessage2();
            }
            case 4: {
                return new SettingsMessageBuilder(null);
            }
            case 5: {
                return zzb;
            }
        }
        return null;
    }


    private static final SettingsMessage2
            zzb;

    static {
        SettingsMessage2 defaultInstance = new SettingsMessage2();
        zzb = defaultInstance;
        MessageLiteBase.registerDefaultInstance(SettingsMessage2.class, defaultInstance);
    }
}
