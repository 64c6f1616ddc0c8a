/*
 * Reads an optional list of action templates from one key of a JSON object. ActionTemplate's
 * parser creator builds each element, and a validator from TemplateParsers checks the list.
 */
package app.template.parsers;

import java.util.List;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ActionTemplateListResolver extends Lambda<List<ActionTemplate>> implements Function3<String, JSONObject, ParsingEnvironment, List<ActionTemplate>> {
    public static final ActionTemplateListResolver INSTANCE = new ActionTemplateListResolver();

    public ActionTemplateListResolver() {
        // Arity 3 matches the key, json and env parameters of invoke.
        super(3);
    }

    @Override
    public final List<ActionTemplate> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The logger and the environment both come from env, and the reader's result is returned
        // as is, with no default put in its place.
        return JsonValueReader.readOptionalList(json, key, ActionTemplate.PARSER.getCreator(), TemplateParsers.validatorForActionTemplateListResolver(), env.getLogger(), env);
    }
}
