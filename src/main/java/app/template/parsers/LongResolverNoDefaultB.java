/*
 * Reads a long expression under a key, checking it with a validator from TemplateParsers itself.
 * No default is substituted.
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

public final class LongResolverNoDefaultB extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverNoDefaultB INSTANCE = new LongResolverNoDefaultB();

    public LongResolverNoDefaultB() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // This is the same call as in LongResolverNoDefault except for the validator supplier,
        // which here is validatorForLongResolverNoDefaultB on TemplateParsers.
        return JsonValueReader.readValidatedExpression(json, key, ValueConverters.longConverter(), TemplateParsers.validatorForLongResolverNoDefaultB(), env.getLogger(), env, TypeHelpers.LONG);
    }
}
