/*
 * Resolves a double expression under a key, using a default supplied by
 * TemplateParsers.CardTemplate, so the result is the parsed expression or that default.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;
import jsonparsing.TypeHelpers;
import jsonparsing.ValueConverters;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleResolverWithDefault extends Lambda<Expression<Double>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Double>> {
    public static final DoubleResolverWithDefault INSTANCE = new DoubleResolverWithDefault();

    public DoubleResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Double> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before the reader runs.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The CardTemplate default is passed to the reader as well as used below, and
        // TypeHelpers.DOUBLE pairs with the double converter.
        Expression<Double> expression = JsonValueReader.readExpressionWithDefault(json, key, ValueConverters.doubleConverter(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForDoubleResolverWithDefault(), TypeHelpers.DOUBLE);
        // If the reader still returns null, the same default is returned, so the fallback does not
        // rest on the reader alone.
        return expression == null ? TemplateParsers.CardTemplate.defaultForDoubleResolverWithDefault() : expression;
    }
}
