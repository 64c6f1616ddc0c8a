/*
 * Reads an optional divider template under a key, and substitutes the divider default from
 * TemplateParsers when the reader returns null.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DividerTemplateResolver extends Lambda<DividerTemplate> implements Function3<String, JSONObject, ParsingEnvironment, DividerTemplate> {
    public static final DividerTemplateResolver INSTANCE = new DividerTemplateResolver();

    public DividerTemplateResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final DividerTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // This object reader takes no default argument, so the fallback happens only on the next
        // line, which is where the TemplateParsers default is applied.
        DividerTemplate divider = JsonValueReader.readOptionalObject(json, key, DividerTemplate.PARSER.getCreator(), env.getLogger(), env);
        return divider == null ? TemplateParsers.defaultForDividerTemplateResolver() : divider;
    }
}
