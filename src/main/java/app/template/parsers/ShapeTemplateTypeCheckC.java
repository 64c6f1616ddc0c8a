/*
 * Tests whether a non-null object is a ShapeTemplate, with the same logic as the other two
 * ShapeTemplate checks.
 */
package app.template.parsers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTemplateTypeCheckC extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final ShapeTemplateTypeCheckC INSTANCE = new ShapeTemplateTypeCheckC();

    public ShapeTemplateTypeCheckC() {
        // Arity 1 matches the single parameter of invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // This gives true for ShapeTemplate or any subclass, and false otherwise.
        return it instanceof ShapeTemplate;
    }
}
