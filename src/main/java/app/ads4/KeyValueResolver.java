/*
 * Base for resolvers that map a key plus a default value to a string, with three shared
 * implementations exposed as constants.
 */
package app.ads4;

public abstract class KeyValueResolver {
  public abstract String resolve(String key, String defaultValue);

  public static final KeyValueResolver primaryResolver = new PassthroughResolver();
  public static final KeyValueResolver secondaryResolver = new SecondaryResolver();
  public static final KeyValueResolver nullResolver = new NullResolver();
}
