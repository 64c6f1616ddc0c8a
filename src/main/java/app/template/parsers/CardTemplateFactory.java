/*
 * Builds a card template from a parsing environment and a JSON object, and serves as a function
 * object that takes two arguments.
 */
package app.template.parsers;

import environment.ParsingEnvironment;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CardTemplateFactory extends Lambda<TemplateParsers.CardTemplate> implements Function2<ParsingEnvironment, JSONObject, TemplateParsers.CardTemplate> {
    public static final CardTemplateFactory INSTANCE = new CardTemplateFactory();

    public CardTemplateFactory() {
        // Arity 2 matches the env and it parameters of invoke.
        super(2);
    }

    @Override
    public final TemplateParsers.CardTemplate invoke(ParsingEnvironment env, JSONObject it) {
        // Mask 6 is binary 110, so bits 1 and 2 are set, and the null and false passed after env
        // are placeholders that the constructor replaces with its own values.
        Intrinsics.checkNotNullParameter(env, "env");
        Intrinsics.checkNotNullParameter(it, "it");
        // Default-arguments constructor: mask 6 leaves the second and third parameters at their defaults
        return new TemplateParsers.CardTemplate(env, null, false, it, 6, null);
    }
}
