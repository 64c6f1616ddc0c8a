package app.ads4;

public final class ObjectUtils {
  /**
   * True when both arguments are the same reference or both are null. False when only obj1 is
   * null. Otherwise the result follows obj1.equals(obj2).
   */
  public static  boolean equal(Object obj1, Object obj2) {

    boolean result = false;
    if (obj1 != obj2) {
      if (obj1 != null) {
        if (obj1.equals(obj2)) {}
        else return false;
      } else {
        return result;
      }
    }
   return true;
  }
}
