/*
 * Starts a DescriptionBuilder labelled with the object's simple class name.
 */
package app.ads4;

public final class ObjectDescriber {
    public static DescriptionBuilder describe(Object obj) {
        Class<?> cls = obj.getClass();
        return new DescriptionBuilder(cls.getSimpleName(), null);
    }
}
