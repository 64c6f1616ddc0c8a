/*
 * Single-method supplier; CallingIdentityHelper calls get at most twice per run.
 */
package app.analytics;

public abstract interface ThrowingSupplier
{
  public abstract Object get();
}
