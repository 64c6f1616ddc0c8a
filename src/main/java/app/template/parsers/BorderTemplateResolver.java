/*
 * Reads an optional border template object from a key of a JSON object, using BorderTemplate's
 * parser creator and the environment's logger.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class BorderTemplateResolver extends Lambda<BorderTemplate> implements Function3<String, JSONObject, ParsingEnvironment, BorderTemplate> {
    public static final BorderTemplateResolver INSTANCE = new BorderTemplateResolver();

    public BorderTemplateResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final BorderTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // No fallback applies here, so whatever the reader yields goes straight back to the
        // caller.
        return JsonValueReader.readOptionalObject(json, key, BorderTemplate.PARSER.getCreator(), env.getLogger(), env);
    }
}
