/*
 * Supplier whose provider can be set only once. get forwards to that provider, and both a second
 * set and a get before any set throw IllegalStateException.
 */
package app.ads4;

public final class OnceSettableSupplier implements Supplier {
   public Provider2 delegate;

   /**
    * The target must be a OnceSettableSupplier; a second call throws, so the first provider is
    * never replaced.
    */
   public static void setDelegate(Provider2 target, Provider2 provider) {
      OnceSettableSupplier supplier = (OnceSettableSupplier)target;
      if (supplier.delegate != null) {
         throw new IllegalStateException();
      } else {
         supplier.delegate = provider;
      }
   }

   @Override
   public final Object get() {
      Provider2 provider = this.delegate;
      if (provider != null) {
         return provider.get();
      } else {
         throw new IllegalStateException();
      }
   }
}
