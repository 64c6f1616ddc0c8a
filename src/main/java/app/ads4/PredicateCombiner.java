package app.ads4;

import java.util.Arrays;

public final class PredicateCombiner {
   public static ObjectPredicate and(ObjectPredicate first, ObjectPredicate second) {
      first.getClass();
      return new AndPredicate(Arrays.asList(first, second), null);
   }
}
