/*
 * Tests whether a non-null object is a ShapeTemplate, with the same logic as
 * ShapeTemplateTypeCheck.
 */
package app.template.parsers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTemplateTypeCheckB extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final ShapeTemplateTypeCheckB INSTANCE = new ShapeTemplateTypeCheckB();

    public ShapeTemplateTypeCheckB() {
        // Arity 1 matches the single parameter of invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        // A null argument throws here instead of yielding false.
        Intrinsics.checkNotNullParameter(it, "it");
        return it instanceof ShapeTemplate;
    }
}
