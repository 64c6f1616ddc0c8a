/*
 * Reads an optional image template under a key, and falls back to a third image default from
 * TemplateParsers when the reader gives null.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTemplateResolverWithDefaultC extends Lambda<ImageTemplate> implements Function3<String, JSONObject, ParsingEnvironment, ImageTemplate> {
    public static final ImageTemplateResolverWithDefaultC INSTANCE = new ImageTemplateResolverWithDefaultC();

    public ImageTemplateResolverWithDefaultC() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final ImageTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The read matches the other image resolvers, so changes to the parsing of image objects
        // belong in ImageTemplate's parser and not here.
        ImageTemplate image = JsonValueReader.readOptionalObject(json, key, ImageTemplate.PARSER.getCreator(), env.getLogger(), env);
        // Only this default supplier differs from the B variant.
        return image == null ? TemplateParsers.defaultForImageTemplateResolverWithDefaultC() : image;
    }
}
