/*
 * Optional-style holder: absent() returns the shared AbsentOptional, of() wraps a value in a new
 * PresentOptional, and subclasses answer get and isPresent.
 */
package app.analytics;

import java.io.Serializable;

public abstract class MaybeValue
  implements Serializable
{
  public static MaybeValue absent()
  {
    return AbsentOptional.INSTANCE;
  }

  public static MaybeValue of(Object value)
  {
    return new PresentOptional(value);
  }

  public abstract Object get();

  public abstract boolean isPresent();
}
