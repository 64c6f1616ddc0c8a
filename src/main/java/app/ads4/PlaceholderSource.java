/*
 * Implements ResponseHolder with a no-argument constructor and no stored state.
 */
package app.ads4;

public final class PlaceholderSource implements ResponseHolder {
   public PlaceholderSource() {}

   @Override
   public final boolean isReady() {
	   throw null;
   }

   @Override
   public final AdResponse2 getResponse() {
	   throw null;
   }

   @Override
   public final int getStatusCode() {
	   throw null;
   }
}
