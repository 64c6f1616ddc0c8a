/*
 * Message on a GeneratedMessage base holding an optional AdInfo, a stored code, a count and a
 * status number, with one shared default instance registered at class load. Static setters write
 * the fields directly, and the getters translate them back. dynamicMethod answers the runtime's
 * requests for initialization state, schema, new instances, builders and the default instance.
 */
package app.ads4;

public final class AdStatusMessage extends GeneratedMessage implements Holder {
    private static final AdStatusMessage zzb;
    private int zzd;
    private AdInfo zze;
    private int zzf;
    private int zzg;
    private int zzh;

    static {
        AdStatusMessage instance = new AdStatusMessage();
        zzb = instance;
        registerDefaultInstance(AdStatusMessage.class, instance);
    }

    public static void setStatus(AdStatusMessage dataParser, AdStatusCode status) {
        dataParser.zzh = status.getNumber();
    }

    public static void setCount(AdStatusMessage dataParser, int count) {
        dataParser.zzg = count;
    }

    public static void setCode(AdStatusMessage dataParser, int code) {
        // The code is stored encoded through ValueConverter; getCode later maps stored values 0 to
        // 3 onto 2 to 5.
        dataParser.zzf = ValueConverter.encode(code);
    }

    public static void setInfo(AdStatusMessage dataParser, AdInfo adInfo) {
        adInfo.getClass();
        dataParser.zze = adInfo;
        // Bit 0 of zzd records that info was set, which is what hasInfo tests; the getClass call
        // throws NullPointerException on a null argument before anything is stored.
        dataParser.zzd |= 1;
    }

    public static AdStatusMessage getDefaultInstance() {
        return zzb;
    }

    public static KeysetBuilder newBuilder() {
        return (KeysetBuilder) zzb.createBuilder();
    }

    public final boolean hasInfo() {
        return (this.zzd & 1) != 0;
    }


    /**
     * Example: a stored 2 returns 4, while a stored 7 or any negative value falls to the default
     * and returns 1.
     */
    public final int getCode() {
        switch (this.zzf) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    public final AdStatusCode getStatus() {
        // Numbers that AdStatusCode does not know come back as UNRECOGNIZED rather than null.
        AdStatusCode status = AdStatusCode.forNumber(zzh);
        return status == null ? AdStatusCode.UNRECOGNIZED : status;
    }
    public final int getCount() {return this.zzg;}

    public final AdInfo getInfo() {
        AdInfo adInfo = this.zze;
        // Never returns null: unset info yields the default AdInfo instance.
        return adInfo == null ? AdInfo.getDefaultInstance() : adInfo;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The selector is shifted by one: 1 gives the initialized byte, 3 the schema, 4 a new
        // message, 5 a builder and 6 the default instance; 2 and any other value return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                String[] strArr = {"", "", "", "", ""};
                return newMessageInfo(zzb, "", strArr);
            case 3:
                return new AdStatusMessage();
            case 4:
                return new KeysetBuilder(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
