/*
 * Maps a class to a bound ResponseHolder and reports whether one is registered.
 */
package app.ads4;

public interface BindingRegistry {
    boolean isRegistered(Class clazz);

    ResponseHolder getBinding(Class clazz);
}
