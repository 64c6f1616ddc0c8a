/*
 * Reads a long expression under a key with the long converter and a validator from
 * TemplateParsers.CardTemplate, and returns the reader's result with no default.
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

public final class LongResolverNoDefault extends Lambda<Expression<Long>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> {
    public static final LongResolverNoDefault INSTANCE = new LongResolverNoDefault();

    public LongResolverNoDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<Long> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // Validation happens inside the reader, and what it returns is passed on unchanged, so the
        // caller must handle whatever it returns.
        return JsonValueReader.readValidatedExpression(json, key, ValueConverters.longConverter(), TemplateParsers.CardTemplate.validatorForLongResolverNoDefault(), env.getLogger(), env, TypeHelpers.LONG);
    }
}
