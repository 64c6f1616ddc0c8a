package app.ads4;

/** Factory that creates a new {@link ProvidedObject} on each call. */
public final class ObjectProvider implements Supplier {

  public static ObjectProvider create() {
    return ObjectProviderHolder.getInstance();
  }

  @Override
  public Object get() {
    return new ProvidedObject();
  }
}
