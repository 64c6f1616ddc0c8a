/*
 * Builds a new AdSlotSet on each get call from three providers: a Context, a Set and an AdSlot.
 * The set and slot providers must also implement DataSupplier and SessionProvider, because get
 * casts them to those types.
 */
package app.ads4;

import android.content.Context;

import java.util.Set;

public final class ContextSetProvider implements Supplier {
  public final Provider2 contextProvider;
  public final Provider2 setProvider;
  public final Provider2 adSlotProvider;

  public ContextSetProvider(
      Provider2 contextProvider, Provider2 setProvider, Provider2 adSlotProvider) {
    this.contextProvider = contextProvider;
    this.setProvider = setProvider;
    this.adSlotProvider = adSlotProvider;
  }

  @Override
  public Object get() {
    Context context = (Context) contextProvider.get();
    Set set = ((DataSupplier) setProvider).get();
    AdSlot adSlot = ((SessionProvider) adSlotProvider).getSession();
    return new AdSlotSet(context, set, adSlot);
  }
}
