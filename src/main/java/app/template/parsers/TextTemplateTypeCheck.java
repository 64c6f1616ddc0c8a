/*
 * Tests whether a non-null object is a TextTemplate, as a predicate function object that takes one
 * argument.
 */
package app.template.parsers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TextTemplateTypeCheck extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public static final TextTemplateTypeCheck INSTANCE = new TextTemplateTypeCheck();

    public TextTemplateTypeCheck() {
        // Arity 1 matches the single parameter of invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(Object it) {
        // A null argument throws here, and subclasses of TextTemplate also pass.
        Intrinsics.checkNotNullParameter(it, "it");
        return it instanceof TextTemplate;
    }
}
