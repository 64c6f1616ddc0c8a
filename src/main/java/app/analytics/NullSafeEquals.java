/*
 * Equality test that counts two nulls as equal and never calls equals on a null first argument.
 */
package app.analytics;

public final class NullSafeEquals extends BaseEquals
{
  public static boolean equalsNullSafe(Object first, Object second)
  {
    if (first != second)
    {
      if (first == null)
        return false;
      if (!first.equals(second))
        return false;
    }
    return true;
  }
}
