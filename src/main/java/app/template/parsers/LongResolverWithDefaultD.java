/*
 * Resolves a validated long expression under a key. The validator and the default come from
 * TemplateParsers directly, not from CardTemplate, and the result is the parsed expression or that
 * default.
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

public final class LongResolverWithDefaultD extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverWithDefaultD INSTANCE = new LongResolverWithDefaultD();

    public LongResolverWithDefaultD() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before any JSON is read.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The argument order is the same as in the other long resolvers with defaults, and only
        // the two suppliers differ.
        Expression<Long> expression = JsonValueReader.readValidatedExpressionWithDefault(json, key, ValueConverters.longConverter(), TemplateParsers.validatorForLongResolverWithDefaultD(), env.getLogger(), env, TemplateParsers.defaultForLongResolverWithDefaultD(), TypeHelpers.LONG);
        // A null from the reader becomes defaultForLongResolverWithDefaultD.
        return expression == null ? TemplateParsers.defaultForLongResolverWithDefaultD() : expression;
    }
}
