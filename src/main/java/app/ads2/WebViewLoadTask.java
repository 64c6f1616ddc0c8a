/*
 * AsyncTask whose background step waits up to one second for the search ad view's load future to
 * yield a SignalsHandle. It stores that handle as the view's click handler and builds the search
 * URL. onPostExecute, on the UI thread, loads the URL into the view's web view when both the URL
 * and the web view exist.
 */
package app.ads2;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.ads4.AdLogger2;
import app.ads4.SignalsHandle;

public final class WebViewLoadTask extends AsyncTask {

    public final SearchAdView searchAdView;

    public WebViewLoadTask(SearchAdView searchAdView, AdsHolder holder) {
        this.searchAdView = searchAdView;
    }

    // Waits up to one second for the click handler, then builds the URL to load.
    public final String loadSearchUrl(Void... params) {
        try {
            SearchAdView view = searchAdView;
            SearchAdView.setClickHandler(view, (SignalsHandle) SearchAdView.getLoadFuture(view).get(1000L, TimeUnit.MILLISECONDS));
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            AdLogger2.warn("", e);
        }
        return searchAdView.buildSearchUrl();
    }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        return loadSearchUrl((Void[]) voidArr);
    }

    @Override
    public final void onPostExecute(Object obj) {
        SearchAdView view = searchAdView;
        String str = (String) obj;
        // A null URL or a missing web view leaves the view unchanged.
        if (SearchAdView.getWebView(view) != null && str != null) {
            SearchAdView.getWebView(view).loadUrl(str);
        }
    }
}
