package app.ads4;

public final class ObjectUtils {
  /**
   * True when both arguments are the same reference or both are null. False when only a is
   * null. Otherwise the result follows a.equals(b).
   */
  public static  boolean equal(Object a, Object b) {

    boolean result = false;
    if (a != b) {
      if (a != null) {
        if (a.equals(b)) {}
        else return false;
      } else {
        return result;
      }
    }
   return true;
  }
}
