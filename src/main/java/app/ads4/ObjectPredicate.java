/*
 * Declares a test that accepts or rejects an arbitrary object.
 */
package app.ads4;

public interface ObjectPredicate
{
    boolean test(Object object);
}
