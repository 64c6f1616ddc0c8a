/*
 * Stateless function that casts its input to MappedValue and returns it unchanged; INSTANCE is the
 * shared copy.
 */
package app.ads4;

public final class PassThroughMapper implements ThrowingFunction {
   public static final PassThroughMapper INSTANCE = new PassThroughMapper();

   @Override
   public final Object apply(Object x) {
      MappedValue value = (MappedValue)x;
      DefaultValue defaults = MapperDefaults.DEFAULT;
      return value;
   }
}
