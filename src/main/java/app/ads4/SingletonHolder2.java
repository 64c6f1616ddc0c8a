/*
 * Creates one SingletonImpl at class initialisation and returns that same object from getInstance.
 */
package app.ads4;

public final class SingletonHolder2 {

  public static final SingletonImpl INSTANCE = new SingletonImpl();

  public static SingletonImpl getInstance() {
    return INSTANCE;
  }
}
