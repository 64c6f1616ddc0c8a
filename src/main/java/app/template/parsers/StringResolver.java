/*
 * Reads a string expression under a key with no value converter, checking it with a validator from
 * TemplateParsers.CardTemplate, and returns it with no default.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;
import jsonparsing.TypeHelpers;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class StringResolver extends Lambda<Expression<String>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<String>> {
    public static final StringResolver INSTANCE = new StringResolver();

    public StringResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<String> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The raw reader takes no converter, unlike the typed readers, and TypeHelpers.STRING is
        // the type helper it receives. The reader's result is returned unchanged.
        return JsonValueReader.readValidatedRawExpression(json, key, TemplateParsers.CardTemplate.validatorForStringResolver(), env.getLogger(), env, TypeHelpers.STRING);
    }
}
