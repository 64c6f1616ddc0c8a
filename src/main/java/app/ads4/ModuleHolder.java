/*
 * Stateless class whose constructor takes a ModuleConfig and keeps nothing from it.
 */
package app.ads4;

public final class ModuleHolder {
  public ModuleHolder(ModuleConfig config) {}
}
