/*
 * Builds a DictionaryLoader on each get() call. It reads the Context and RuntimeConfig from the
 * two injected providers and asks the connectivity helper for a JavaScript client bound to them.
 * It then creates the SDK-constants JS function, which the returned AdDictionaryLoader wraps.
 * Every JS function created here uses the same default JSON parser for both input and output.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

import app.ads2.AdServices;

public final class AdDictionaryProvider implements Factory {
    public final Provider2 contextSupplier;
    public final Provider2 signalSupplier;

    public AdDictionaryProvider(Provider2 provider2, Provider2 provider22) {
        this.contextSupplier = provider2;
        this.signalSupplier = provider22;
    }

    @Override
    public final DictionaryLoader get() {
        // The context provider is cast to ContextHolder and read through getContext rather than
        // through get().
        Context context = ((ContextHolder) this.contextSupplier).getContext();
        RuntimeConfig runtimeConfig = (RuntimeConfig) this.signalSupplier.get();
        JsFunctionFactory functionFactory = AdServices.getConnectivityHelper().getClient(context, zzcbt.i(), runtimeConfig);
        ResponseParser parser = JsonParsers.DEFAULT_PARSER;
        functionFactory.createFunction("google.afma.request.getAdDictionary", parser, parser);
        JsFunction sdkConstantsFunction = AdServices.getConnectivityHelper().getClient(context, zzcbt.i(), runtimeConfig).createFunction("google.afma.sdkConstants.getSdkConstants", parser, parser);
        return new AdDictionaryLoader(context, sdkConstantsFunction);
    }
}
