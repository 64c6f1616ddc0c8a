/*
 * Resolves a validated long expression under a key. The validator and the default both come from
 * TemplateParsers.CardTemplate, and the result is the parsed expression or that default.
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

public final class LongResolverWithDefaultA extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverWithDefaultA INSTANCE = new LongResolverWithDefaultA();

    public LongResolverWithDefaultA() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before any JSON is read.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The reader gets the long converter, the validator, the logger, the environment, the
        // default and TypeHelpers.LONG, in that order.
        Expression<Long> expression = JsonValueReader.readValidatedExpressionWithDefault(json, key, ValueConverters.longConverter(), TemplateParsers.CardTemplate.validatorForLongResolverWithDefaultA(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultA(), TypeHelpers.LONG);
        // If the reader returns null, the same default is used, so both places share one supplier
        // and must stay in step if the default changes.
        return expression == null ? TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultA() : expression;
    }
}
