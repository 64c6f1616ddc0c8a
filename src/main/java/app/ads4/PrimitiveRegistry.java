/*
 * Registry that maps key-and-primitive class pairs to constructors and maps input classes to
 * wrappers. Registering an entry equal to the stored one does nothing. Registering a different
 * entry under an existing key throws GeneralSecurityException. The second constructor copies the
 * maps of a frozen registry, so changes made here leave that registry as it was.
 */
package app.ads4;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveRegistry {
  public final Map constructors;
  public final Map wrappers;

  public PrimitiveRegistry(final RegistryToken restricted) {
    constructors = new HashMap();
    wrappers = new HashMap();
  }

  public PrimitiveRegistry(final FrozenRegistry builder, final RegistryToken restricted) {
    constructors = new HashMap(FrozenRegistry.getConstructors(builder));
    wrappers = new HashMap(FrozenRegistry.getWrappers(builder));
  }

  public static Map getConstructors(final PrimitiveRegistry registry) {
    return registry.constructors;
  }

  public static Map getWrappers(final PrimitiveRegistry registry) {
    return registry.wrappers;
  }

  public final PrimitiveRegistry registerConstructor(final ConstructorEntry constructor) throws GeneralSecurityException {
    // The key pairs the key class with the primitive class, so one key class can hold one
    // constructor per primitive class.
    ClassPair key = new ClassPair(constructor.getKeyClass(), constructor.getPrimitiveClass(), null);
    if (constructors.containsKey(key)) {
      Object existing = constructors.get(key);
      // Equality is checked both ways, so an entry whose equals holds in only one direction still
      // counts as different. An equal entry keeps the stored object and returns normally.
      if (!((ConstructorEntry) existing).equals(constructor) || !constructor.equals((ConstructorEntry) existing)) {
        throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + key.toString());
      }
    } else {
      constructors.put(key, constructor);
    }
    // Returns this so registrations can be chained.
    return this;
  }

  public final PrimitiveRegistry registerWrapper(WrapperEntry wrapper) throws GeneralSecurityException {
    // Wrappers are keyed by input class alone, so each input class has at most one wrapper.
    Class key = wrapper.getInputClass();
    if (wrappers.containsKey(key)) {
      Object existing = wrappers.get(key);
      if (!((WrapperEntry) existing).equals(wrapper) || !wrapper.equals((WrapperEntry) existing)) {
        throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + key.toString());
      }
    } else {
      wrappers.put(key, wrapper);
    }
    return this;
  }

}
