/*
 * Reads an optional image template under a key, and falls back to the image default from
 * TemplateParsers.CardTemplate when the reader gives null.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTemplateResolverWithDefault extends Lambda<ImageTemplate> implements Function3<String, JSONObject, ParsingEnvironment, ImageTemplate> {
    public static final ImageTemplateResolverWithDefault INSTANCE = new ImageTemplateResolverWithDefault();

    public ImageTemplateResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final ImageTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The read is the same as in ImageTemplateResolverWithDefaultB and
        // ImageTemplateResolverWithDefaultC.
        ImageTemplate image = JsonValueReader.readOptionalObject(json, key, ImageTemplate.PARSER.getCreator(), env.getLogger(), env);
        // Only this fallback sets these image resolvers apart: here the default comes from
        // CardTemplate.
        return image == null ? TemplateParsers.CardTemplate.defaultForImageTemplateResolverWithDefault() : image;
    }
}
