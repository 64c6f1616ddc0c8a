/*
 * Reads an optional image template under a key, and falls back to the TemplateParsers default for
 * this resolver when the reader gives null.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTemplateResolverWithDefaultB extends Lambda<ImageTemplate> implements Function3<String, JSONObject, ParsingEnvironment, ImageTemplate> {
    public static final ImageTemplateResolverWithDefaultB INSTANCE = new ImageTemplateResolverWithDefaultB();

    public ImageTemplateResolverWithDefaultB() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final ImageTemplate invoke(String key, JSONObject json, ParsingEnvironment env) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The read matches the other image resolvers: the ImageTemplate creator, the environment's
        // logger and the environment itself.
        ImageTemplate image = JsonValueReader.readOptionalObject(json, key, ImageTemplate.PARSER.getCreator(), env.getLogger(), env);
        // Here the default comes from defaultForImageTemplateResolverWithDefaultB, not from the
        // CardTemplate supplier.
        return image == null ? TemplateParsers.defaultForImageTemplateResolverWithDefaultB() : image;
    }
}
