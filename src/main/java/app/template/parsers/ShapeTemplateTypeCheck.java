/*
 * Tests whether a non-null object is a ShapeTemplate, as a predicate function object that takes
 * one argument.
 */
package app.template.parsers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTemplateTypeCheck extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final ShapeTemplateTypeCheck INSTANCE = new ShapeTemplateTypeCheck();

    public ShapeTemplateTypeCheck() {
        // Arity 1 matches the single parameter of invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Subclasses of ShapeTemplate pass as well.
        return it instanceof ShapeTemplate;
    }
}
