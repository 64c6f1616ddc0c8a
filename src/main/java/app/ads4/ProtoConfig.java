/*
 * Defines a message type whose five private fields are filled by the ProtoMessage runtime. The
 * static block creates the single default instance and registers it under this class, which must
 * happen before the runtime looks up the type. dispatchMethod answers the runtime's numbered
 * requests with the schema, new instances, a builder or that default.
 */
package app.ads4;

public final class ProtoConfig extends ProtoMessage implements Holder {
   private static final ProtoConfig DEFAULT_INSTANCE;


   static {
      ProtoConfig defaultInstance = new ProtoConfig();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoMessage.registerDefaultInstance(ProtoConfig.class, defaultInstance);
   }


   public static ProtoConfig getDefaultInstance()  {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dispatchMethod(int caseValue, Object input, Object extra) {
      int methodIndex = caseValue - 1;
      if (methodIndex != 0) {
         if (methodIndex != 2) {
            if (methodIndex != 3) {
               if (methodIndex != 4) {
                  return methodIndex != 5 ? null : DEFAULT_INSTANCE;
               } else {
                  return new ProtoConfigBuilder(null);
               }
            } else {
               return new ProtoConfig();
            }
         } else {
            return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", TypeVerifier.INSTANCE, "", StateVerifier.INSTANCE, "", ""});
         }
      } else {
         return (byte)1;
      }
   }
   // field names are resolved reflectively by the message runtime
   private int zzd;
   private int zze;
   private int zzf;
   private boolean zzg;
   private long zzh;
}
