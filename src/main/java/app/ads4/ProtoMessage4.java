/*
 * Holds one int and two strings that start empty; the static block registers the shared default
 * instance with ProtoBase when the class loads.
 */
package app.ads4;

/** Lite protocol buffer message with an int field and two string fields. */
public final class ProtoMessage4 extends ProtoBase
    implements Holder {

  private static final ProtoMessage4 DEFAULT_INSTANCE = new ProtoMessage4();
  private int intValue;
  private String firstString = "";
  private String secondString = "";

  static {
    ProtoBase.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
  }

  public static ProtoMessage4 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public Object dispatch(int i, Object o1, Object o2) {
    // The code is shifted down by one: code 1 returns the byte 1, 3 builds message info, 4 a new
    // message, 5 a builder, and 6 the default instance; 2 and any other code return null.
    switch (i-1) {
      case 0: return (byte) 1;
      case 2: {
        Object[] objects = {
            "", "", ""
        }; 
        return newMessageInfo(DEFAULT_INSTANCE, 
            "", 
            objects);
      }
      case 3: return new ProtoMessage4();
      case 4: return new ProtoBuilder(null);
      case 5: return DEFAULT_INSTANCE;
    }
    return null;
  }
}
