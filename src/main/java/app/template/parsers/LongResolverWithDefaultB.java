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

public final class LongResolverWithDefaultB extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverWithDefaultB INSTANCE = new LongResolverWithDefaultB();

    public LongResolverWithDefaultB() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before any JSON is read.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // This call matches LongResolverWithDefaultA except that it uses the B validator and the B
        // default supplier.
        Expression<Long> expression = JsonValueReader.readValidatedExpressionWithDefault(json, key, ValueConverters.longConverter(), TemplateParsers.CardTemplate.validatorForLongResolverWithDefaultB(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultB(), TypeHelpers.LONG);
        // If the reader returns null, the B default is used, which is the same supplier passed to
        // the reader, so changing one without the other splits the fallback.
        return expression == null ? TemplateParsers.CardTemplate.defaultForLongResolverWithDefaultB() : expression;
    }
}
