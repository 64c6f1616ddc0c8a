/*
 * Message on a GeneratedMessage base with an optional ConsentSettings, an int value and a
 * ByteChecks payload. One default instance is registered at class load, the static setters write
 * fields directly, and parseFrom builds instances from bytes using an extension registry.
 */
package app.ads4;

public final class ConsentSettingsMessage extends GeneratedMessage implements Holder {
    private static final ConsentSettingsMessage zzb;
    private int zzd;
    /**
     * Starts as ByteChecks.EMPTY, so getPayload is non-null unless setPayload was given null.
     */
    private ByteChecks zzf = ByteChecks.EMPTY;
    private ConsentSettings zzg;

    static {
        ConsentSettingsMessage instance = new ConsentSettingsMessage();
        zzb = instance;
        registerDefaultInstance(ConsentSettingsMessage.class, instance);
    }

    public static void setSettings(ConsentSettingsMessage konsentSettingsMessage, ConsentSettings settings) {
        settings.getClass();
        konsentSettingsMessage.zzg = settings;
        // Bit 0 of zzd marks the settings as set; the getClass call first rejects a null argument
        // with NullPointerException.
        konsentSettingsMessage.zzd |= 1;
    }

    /**
     * Unlike setSettings, the value and payload setters set no presence bit and perform no null
     * check.
     */
    public static void setValue(ConsentSettingsMessage dataParser, int value) {
        dataParser.zze = value;
    }

    public static void setPayload(ConsentSettingsMessage dataParser, ByteChecks payload) {
        dataParser.zzf = payload;
    }

    public static ConsentSettingsMessage parseFrom(ByteChecks byteString, ExtensionRegistry extensionRegistryLite)
            throws ProtocolException {
        // Parsing uses the shared default instance as its prototype; malformed input surfaces as
        // ProtocolException.
        return (ConsentSettingsMessage) parseMessage(zzb, byteString, extensionRegistryLite);
    }

    public static ConsentSettingsMessage getDefaultInstance() {
        return zzb;
    }

    public static ConsentSettingsBuilder newBuilder() {
        return (ConsentSettingsBuilder) zzb.createBuilder();
    }

    private int zze;
    public final int getValue2() {
        return this.zze;
    }

    public final ByteChecks getPayload() {
        return this.zzf;
    }

    public final ConsentSettings getSettings() {
        ConsentSettings settings = this.zzg;
        // An unset settings field reads as the default ConsentSettings instance, never null.
        return settings == null ? ConsentSettings.getDefaultInstance() : settings;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Same selector scheme shifted by one: 1 gives the initialized byte, 3 the schema, 4 a new
        // message, 5 a builder and 6 the default instance; other values return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                String[] strArr = {"", "", "", ""};
                return newMessageInfo(zzb, "", strArr);
            case 3:
                return new ConsentSettingsMessage();
            case 4:
                return new ConsentSettingsBuilder(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
