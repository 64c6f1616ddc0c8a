package app.analytics;

/**
 * IllegalArgumentException whose message carries the index of an unpaired surrogate and a length.
 */
public final class UnpairedSurrogateException extends IllegalArgumentException
{
  public UnpairedSurrogateException(int index, int length)
  {
    super("Unpaired surrogate at index " + index + "" + length);
  }
}
