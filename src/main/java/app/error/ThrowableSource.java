/*
 * Abstract base class whose subclasses each supply one Throwable on request.
 */
package app.error;

public abstract class ThrowableSource {

    public abstract Throwable getThrowable();
    
}
