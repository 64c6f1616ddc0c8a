/*
 * Joins any iterable into a StringBuilder, turning each item into text. For example, items "a",
 * "b" and 3 with separator "," append "a,b,3".
 */
package app.ads4;

import java.io.IOException;
import java.util.Iterator;

public final class CharSequenceJoinerKt {
   /**
    * Passes CharSequence values through unchanged and calls toString on anything else, so a null
    * item throws NullPointerException.
    */
   public static final CharSequence toCharSequence(Object value) {
      if (value instanceof CharSequence)  {
         return (CharSequence)value;
      } else {

         return value.toString();
      }
   }

   public static final StringBuilder joinTo(StringBuilder builder, Iterable items, String separator) {
      Iterator it = items.iterator();
      // appended through Appendable, whose append declares IOException
      Appendable appendable = builder;

      try {
         // An empty iterable leaves the builder untouched, and the separator only goes between
         // items, never before the first.
         if (it.hasNext())  {
            appendable.append(toCharSequence(it.next()));

            while(it.hasNext()) {
               appendable.append(separator);
               appendable.append(toCharSequence(it.next()));
            }
         }

         return builder;
      } catch (IOException exc) {
         throw new AssertionError(exc);
      }
   }
}
