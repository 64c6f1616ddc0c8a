/*
 * Tests whether a non-null object is a Widget.Template.Value, as a predicate that takes one
 * argument.
 */
package app.template.parsers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTypeCheck extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final ShapeTypeCheck INSTANCE = new ShapeTypeCheck();

    public ShapeTypeCheck() {
        // Arity 1 matches the single parameter of invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        // A null argument throws here, so false means only a non-null object of another type.
        Intrinsics.checkNotNullParameter(it, "it");
        return it instanceof Widget.Template.Value;
    }
}
