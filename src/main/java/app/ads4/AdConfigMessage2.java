/*
 * Message type with one shared default instance, registered when the class loads, whose framework
 * requests are all answered by a single dispatch method.
 */
package app.ads4;

public final class AdConfigMessage2 extends LiteMessage implements Holder {
    private static final AdConfigMessage2 zzb = new AdConfigMessage2();
    private int zzd;
    private int zze;
    private int zzh;
    private String zzf = "";
    private IntList zzg = LiteMessage.emptyIntList();
    private MessageList zzi = LiteMessage.emptyList();
    private Bytes zzj = Bytes.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(AdConfigMessage2.class, zzb);
    }

    public static AdConfigMessage2 getDefaultInstance() {
        return zzb;
    }

    @Override public final Object dispatchMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The switch subtracts one, so methodToInvoke 1 lands on case 0 and returns byte 1. A
        // value of 4 returns a fresh instance, 5 a new builder and 6 the shared default. Any value
        // outside 1 to 6 falls through to null.
        switch (methodToInvoke - 1) {
            case 0: return (byte) 1;
            case 1: return null;
            case 2:
                return LiteMessage.newMessageInfo(zzb,
                    ""
                    , new Object[] {"", "", "", "", "", "", SyntaxType.class, ""});
            case 3: return new AdConfigMessage2();
            case 4: return new AdConfigMessage2Builder(null);
            case 5: return zzb;
            default: break;
        }
        return null;
    }
}
