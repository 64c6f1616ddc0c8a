/*
 * Supplier that gets a builder from a ConfigProvider and builds a value from it on every getValue
 * call; nothing is cached here.
 */
package app.ads4;

public final class LazyValueProvider implements Supplier {
   public final Provider2 provider;
   public final ProviderModule config;

   public LazyValueProvider(ProviderModule source, Provider2 builder) {
      this.config = source;
      this.provider = builder;
   }

   @Override
   public final Object getValue() {
      // The provider must be a ConfigProvider; any other Provider2 fails the cast.
      return ((ConfigProvider)this.provider).getValue().build();
   }
}
