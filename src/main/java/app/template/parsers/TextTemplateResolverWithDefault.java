/*
 * Resolves a TextTemplate expression under a key, falling back to a default from
 * TemplateParsers.CardTemplate, so the result is the parsed expression or that default.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import expressions.Expression;

import kotlin.jvm.functions.Function3;

import jsonparsing.JsonValueReader;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TextTemplateResolverWithDefault extends Lambda<Expression<TextTemplate>> implements Function3<String, JSONObject, ParsingEnvironment, Expression<TextTemplate>> {
    public static final TextTemplateResolverWithDefault INSTANCE = new TextTemplateResolverWithDefault();

    public TextTemplateResolverWithDefault() {
        // Arity 3 matches the three parameters of invoke.
        super(3);
    }

    @Override
    public final Expression<TextTemplate> invoke(String key, JSONObject json, ParsingEnvironment env) {
        // A null key, json or env throws here, before the reader runs.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(env, "env");
        // The converter comes from TextTemplate's parser, and the default and the type helper come
        // from suppliers on CardTemplate that belong to this resolver. The default is passed into
        // the reader as well.
        Expression<TextTemplate> expression = JsonValueReader.readExpressionWithDefault(json, key, TextTemplate.PARSER.getConverter(), env.getLogger(), env, TemplateParsers.CardTemplate.defaultForTextTemplateResolverWithDefault(), TemplateParsers.CardTemplate.typeHelperForTextTemplateResolverWithDefault());
        // If the reader returns null, the same default supplier gives the result, so the two calls
        // must stay in step.
        return expression == null ? TemplateParsers.CardTemplate.defaultForTextTemplateResolverWithDefault() : expression;
    }
}
