/*
 * Reads an optional list of item templates under a key. ItemTemplate's parser creator builds each
 * element, and a validator from TemplateParsers checks the list.
 */
package app.template.parsers;

import java.util.List;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ItemTemplateListResolver extends Lambda<List<ItemTemplate>> implements Function3<String, JSONObject, ParsingEnvironment, List<ItemTemplate>> {
    public static final ItemTemplateListResolver INSTANCE = new ItemTemplateListResolver();

    public ItemTemplateListResolver() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final List<ItemTemplate> invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The flow matches ActionTemplateListResolver except for the element creator and the
        // validator, and there is no default, so the reader's result is returned directly.
        return JsonValueReader.readOptionalList(json, key, ItemTemplate.PARSER.getCreator(), TemplateParsers.validatorForItemTemplateListResolver(), env.getLogger(), env);
    }
}
