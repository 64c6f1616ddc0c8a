/*
 * Reads an optional Widget.Template object under a key, and substitutes
 * defaultForShapeResolverNoDefault from TemplateParsers when the reader returns null.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeResolverNoDefault extends Lambda<Widget.Template> implements Function3<String, JSONObject, ParsingEnvironment, Widget.Template> {
    public static final ShapeResolverNoDefault INSTANCE = new ShapeResolverNoDefault();

    public ShapeResolverNoDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Widget.Template invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The object reader takes no default argument, so the substitution on the next line is the
        // only fallback, whatever the class name suggests.
        Widget.Template template = JsonValueReader.readOptionalObject(json, key, Widget.Template.PARSER.getCreator(), env.getLogger(), env);
        // Either the parsed template or the TemplateParsers default is returned.
        return template == null ? TemplateParsers.defaultForShapeResolverNoDefault() : template;
    }
}
