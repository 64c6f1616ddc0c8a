/*
 * Static accessors for five flags, each reading from the FlagSet that the shared INSTANCE gets
 * from its provider on every call.
 */
package app.analytics;

public final class ConfigFlags
  implements Supplier
{
  public static final ConfigFlags INSTANCE = new ConfigFlags();
  public final Supplier provider = FlagSuppliers.ofInstance(FlagSuppliers.wrap(new FlagsProvider()));

  public static boolean secondFlagEnabled()
  {
    return INSTANCE.get().isSecondFlagEnabled();
  }

  // evaluates the first flag but always reports true
  public static boolean firstFlagChecked()
  {
    INSTANCE.get().isFirstFlagEnabled();
    return true;
  }

  public static boolean fourthFlagEnabled()
  {
    return INSTANCE.get().isFourthFlagEnabled();
  }

  public static boolean fifthFlagEnabled()
  {
    return INSTANCE.get().isFifthFlagEnabled();
  }

  public static boolean thirdFlagEnabled()
  {
    return INSTANCE.get().isThirdFlagEnabled();
  }

  @Override
  public final FlagSet get()
  {
    // A provider that yields anything other than a FlagSet fails here with ClassCastException.
    return (FlagSet)this.provider.get();
  }
}
