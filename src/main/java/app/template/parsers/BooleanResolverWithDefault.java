/*
 * Resolves a boolean expression stored under a key, using the TemplateParsers boolean default as a
 * fallback, so the caller gets either the parsed expression or that default.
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

public final class BooleanResolverWithDefault extends Lambda<Expression<Boolean>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Boolean>> {
    public static final BooleanResolverWithDefault INSTANCE = new BooleanResolverWithDefault();

    public BooleanResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Boolean> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // Each check throws an exception naming the parameter before any JSON is read.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The same default goes to the reader and is reused on the next line, and
        // TypeHelpers.BOOLEAN pairs with the boolean converter.
        Expression<Boolean> expression = JsonValueReader.readExpressionWithDefault(json, key, ValueConverters.booleanConverter(), env.getLogger(), env, TemplateParsers.defaultForBooleanResolverWithDefault(), TypeHelpers.BOOLEAN);
        // A null from the reader becomes the default.
        return expression == null ? TemplateParsers.defaultForBooleanResolverWithDefault() : expression;
    }
}
