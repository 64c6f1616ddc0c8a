/*
 * Supplies a reflective Constructor and passes lookup and loading failures to the caller as
 * checked exceptions.
 */
package app.ads4;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public interface ConstructorProvider {
    Constructor getConstructor()
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException,
            ClassNotFoundException;
}
