/*
 * ClassLookup that delegates to an array of other lookups and returns the factory of the first
 * lookup that reports the type.
 */
package app.analytics;

public final class FactoryPair
  implements ClassLookup
{
  public final ClassLookup[] factories;

  public FactoryPair(ClassLookup... factories)
  {
    this.factories = factories;
  }

  // only the first two factories are consulted
  @Override
  public final boolean hasClass(Class type)
  {
    ClassLookup[] lookups = this.factories;
    // Both loops index 0 and 1, so the array needs at least two entries.
    for (int j = 0; j < 2; j++)
      if (lookups[j].hasClass(type))
        return true;
    return false;
  }

  @Override
  public final MessageFactory lookup(Class type)
  {
    ClassLookup[] lookups = this.factories;
    for (int j = 0; j < 2; j++)
    {
      ClassLookup lookup = lookups[j];
      if (lookup.hasClass(type))
        return lookup.lookup(type);
    }
    // Reached only when no consulted lookup has the type; hasClass returns false for exactly those
    // types.
    throw new UnsupportedOperationException("No factory is available for message type: ".concat(type.getName()));
  }
}
