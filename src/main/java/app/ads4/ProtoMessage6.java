/*
 * Protobuf-lite style message whose dynamicMethod answers the runtime's requests by code:
 * initialization status, message info, a new instance, a builder or the default instance. The
 * static block creates and registers the default instance when the class is loaded.
 */
package app.ads4;

public final class ProtoMessage6 extends BaseMessage implements Holder {
   private static final ProtoMessage6 DEFAULT_INSTANCE;
   private int flags_;
   private ProtoSubMessage header_;
   private ProtoSubMessage body_;
   private int count_;

   public static ProtoMessage6 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // By method: 1 returns byte 1, 3 builds the message info, 4 a new message, 5 a builder, 6
      // the default instance; 2 and any other code return null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[]{"", "", ExtendedStatusChecker.INSTANCE, "", ""};
            return BaseMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new ProtoMessage6();
         case 4:
            return new ProtoMessage6Builder(null);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      ProtoMessage6 instance = new ProtoMessage6();
      DEFAULT_INSTANCE = instance;
      BaseMessage.registerDefaultInstance(ProtoMessage6.class, instance);
   }
}
