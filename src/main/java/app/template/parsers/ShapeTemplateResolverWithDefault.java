/*
 * Resolves a ShapeTemplate expression under a key, falling back to a default from
 * TemplateParsers.CardTemplate, so the result is the parsed expression or that default.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ShapeTemplateResolverWithDefault extends Lambda<Expression<ShapeTemplate>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<ShapeTemplate>> {
    public static final ShapeTemplateResolverWithDefault INSTANCE = new ShapeTemplateResolverWithDefault();

    public ShapeTemplateResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<ShapeTemplate> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before the reader runs.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // This uses the same converter as ShapeTemplateResolver, but it has its own type helper
        // supplier and adds the default, which is also passed into the reader.
        Expression<ShapeTemplate> expression = JsonValueReader.readExpressionWithDefault(json, key, ShapeTemplate.PARSER.getConverter(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForShapeTemplateResolverWithDefault(), TemplateParsers.CardTemplate.typeHelperForShapeTemplateResolverWithDefault());
        // A null from the reader becomes that default, and both calls name the same supplier, so
        // they should change together.
        return expression == null ? TemplateParsers.CardTemplate.defaultForShapeTemplateResolverWithDefault() : expression;
    }
}
