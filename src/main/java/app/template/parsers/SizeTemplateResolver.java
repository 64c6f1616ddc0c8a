/*
 * Reads an optional size template object under a key, using SizeTemplate's parser creator and the
 * environment's logger.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SizeTemplateResolver extends Lambda<SizeTemplate> implements Function3<String, JSONObject, ParsingEnvironment, SizeTemplate> {
    public static final SizeTemplateResolver INSTANCE = new SizeTemplateResolver();

    public SizeTemplateResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final SizeTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // No fallback applies, so the reader's result is returned as is and the caller decides
        // what a missing size means.
        return JsonValueReader.readOptionalObject(json, key, SizeTemplate.PARSER.getCreator(), env.getLogger(), env);
    }
}
