/*
 * Resolves an expression of Widget.Template.Value under a key, using a converter from
 * Widget.Template.Value's parser and a default and type helper from TemplateParsers.CardTemplate.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeResolverWithDefault extends Lambda<Expression<Widget.Template.Value>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Widget.Template.Value>> {
    public static final ShapeResolverWithDefault INSTANCE = new ShapeResolverWithDefault();

    public ShapeResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Widget.Template.Value> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before the reader runs.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The converter turns raw JSON into Widget.Template.Value, and the type helper belongs to
        // this resolver instead of a shared TypeHelpers constant.
        Expression<Widget.Template.Value> expression = JsonValueReader.readExpressionWithDefault(json, key, Widget.Template.Value.PARSER.getConverter(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForShapeResolverWithDefault(), TemplateParsers.CardTemplate.typeHelperForShapeResolverWithDefault());
        // The same default supplier passed to the reader is used if the reader returns null, so
        // the result is the parsed expression or that default.
        return expression == null ? TemplateParsers.CardTemplate.defaultForShapeResolverWithDefault() : expression;
    }
}
