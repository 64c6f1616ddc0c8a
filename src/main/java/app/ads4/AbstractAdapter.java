package app.ads4;

/**
 * Base class for types that supply an {@link AdapterSpec}.
 */
public abstract class AbstractAdapter extends AdapterBase {

  public AbstractAdapter() {
    super(null);
  }

  /** Returns the adapter spec. */
  public abstract AdapterSpec buildAdapter();
}
