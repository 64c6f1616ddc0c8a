/*
 * Reads an optional integer expression under a key with the int converter. No validator is applied
 * and no default is substituted.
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

public final class IntegerResolverA extends Lambda<Expression<Integer>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Integer>> {
    public static final IntegerResolverA INSTANCE = new IntegerResolverA();

    public IntegerResolverA() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Integer> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // TypeHelpers.INT pairs with the int converter, and the reader's result is returned
        // unchanged, so the caller must handle whatever it returns.
        return JsonValueReader.readOptionalExpression(json, key, ValueConverters.intConverter(), env.getLogger(), env, TypeHelpers.INT);
    }
}
