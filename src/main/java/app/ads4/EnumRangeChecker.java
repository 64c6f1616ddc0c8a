/*
 * Status checker that accepts only the numbers 0 through 3, exposed as one shared instance.
 */
package app.ads4;

public final class EnumRangeChecker implements StatusChecker {
  public static final StatusChecker INSTANCE = new EnumRangeChecker();

  @Override
  public final boolean isValid(int number) {
    return (number == 0) || (number == 1) || (number == 2) || (number == 3);
  }

}
