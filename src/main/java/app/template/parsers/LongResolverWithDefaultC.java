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

public final class LongResolverWithDefaultC extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverWithDefaultC INSTANCE = new LongResolverWithDefaultC();

    public LongResolverWithDefaultC() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before any JSON is read.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // This call matches the A and B resolvers except that it uses the C validator and the C
        // default supplier.
        Expression<Long> expression = JsonValueReader.readValidatedExpressionWithDefault(json, key, ValueConverters.longConverter(), TemplateParsers.CardTemplate.validatorForLongResolverWithDefaultC(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultC(), TypeHelpers.LONG);
        // If the reader returns null, the C default is used, which is the same supplier passed to
        // the reader, so the two calls must change together.
        return expression == null ? TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultC() : expression;
    }
}
