/*
 * Creates a SignalsClient from the search ad view's version O field and context, with false as the
 * third argument, and wraps it in a SignalsHandle; call runs on whichever executor the task is
 * submitted to.
 */
package app.ads2;

import java.util.concurrent.Callable;

import app.ads4.SignalsClient;
import app.ads4.SignalsHandle;

// Callable that builds the signals handle for a search ad view.
public final class AdInfoCallable implements Callable {
    public final SearchAdView searchAdView;

    public AdInfoCallable(SearchAdView searchAdView) {
        this.searchAdView = searchAdView;
    }

    @Override
    public final Object call() throws Exception {
        SearchAdView view = searchAdView;
        SignalsClient signalsClient = SignalsClient.createInstance(SearchAdView.getVersionInfo(view).O, SearchAdView.getContext(view), false);
        return new SignalsHandle(signalsClient);
    }
}
