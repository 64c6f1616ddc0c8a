/*
 * Reads an optional ShapeTemplate expression under a key, using the ShapeTemplate parser's
 * converter and a type helper from TemplateParsers.CardTemplate, with no default.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTemplateResolver extends Lambda<Expression<ShapeTemplate>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<ShapeTemplate>> {
    public static final ShapeTemplateResolver INSTANCE = new ShapeTemplateResolver();

    public ShapeTemplateResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<ShapeTemplate> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // Unlike ShapeTemplateResolverWithDefault, this returns the reader's result unchanged, so
        // the caller must handle whatever it returns.
        return JsonValueReader.readOptionalExpression(json, key, ShapeTemplate.PARSER.getConverter(), env.getLogger(), env, TemplateParsers.CardTemplate.typeHelperForShapeTemplateResolver());
    }
}
