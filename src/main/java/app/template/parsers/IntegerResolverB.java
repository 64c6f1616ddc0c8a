/*
 * Resolves an integer expression under a key, falling back to the TemplateParsers default for this
 * resolver, so the result is the parsed expression or that default.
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

public final class IntegerResolverB extends Lambda<Expression<Integer>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Integer>> {
    public static final IntegerResolverB INSTANCE = new IntegerResolverB();

    public IntegerResolverB() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Integer> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // Unlike IntegerResolverA, this read passes a default to the reader, and the same supplier
        // is called again on the next line.
        Expression<Integer> expression = JsonValueReader.readExpressionWithDefault(json, key, ValueConverters.intConverter(), env.getLogger(), env, TemplateParsers.defaultForIntegerResolverB(), TypeHelpers.INT);
        // A null from the reader becomes that default.
        return expression == null ? TemplateParsers.defaultForIntegerResolverB() : expression;
    }
}
