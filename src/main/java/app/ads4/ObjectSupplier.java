/*
 * Declares a source that returns an object on each get call.
 */
package app.ads4;

public interface ObjectSupplier
{
    Object get();
}
