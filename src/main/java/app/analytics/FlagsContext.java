/*
 * Immutable value pairing a Context with a Supplier of hermetic file overrides. Equality and
 * hashing cover both fields and accept any FlagsContextBase, comparing through its getters.
 */
package app.analytics;

import android.content.Context;

public final class FlagsContext extends FlagsContextBase {

  public final Context context;
  public final Supplier hermeticFileOverrides;

  public FlagsContext(Context context, Supplier hermeticFileOverrides) {
    this.context = context;
    this.hermeticFileOverrides = hermeticFileOverrides;
  }

  @Override
  public final Context getContext() {
    return context;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof FlagsContextBase) {
      FlagsContextBase that = (FlagsContextBase) o;
      // Compares through the other object's getters, so any FlagsContextBase implementation can be
      // equal. A null supplier matches only a null supplier.
      return this.context.equals(that.getContext())
          && (this.hermeticFileOverrides == null
              ? that.getHermeticFileOverrides() == null
              : this.hermeticFileOverrides.equals(that.getHermeticFileOverrides()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing its hash. A null supplier
    // contributes 0, which agrees with equals.
    int h = 1;
    h *= 1000003;
    h ^= context.hashCode();
    h *= 1000003;
    h ^= hermeticFileOverrides == null ? 0 : hermeticFileOverrides.hashCode();
    return h;
  }

  @Override
  public final Supplier getHermeticFileOverrides() {
    return hermeticFileOverrides;
  }

  @Override
  public final String toString() {
    return "FlagsContext{"
        + "context=" + context.toString() + ", "
        + "hermeticFileOverrides=" + hermeticFileOverrides
        + "}";
  }

}
