/*
 * Adapts a query-result callback to SignalListener, passing along the ad unit and request id fixed
 * at construction.
 */
package app.ads4;

import app.adsquery.QueryResult;

public final class LoadCallbackAdapter implements QueryResult.Callback {
    public final SignalListener presenter;
    public final String adUnit;
    public final String requestId;

    public LoadCallbackAdapter(SignalListener presenter, String adUnit, String requestId) {
        this.presenter = presenter;
        this.adUnit = adUnit;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(QueryResult result) {
        presenter.onQueryResult(this.adUnit,result,this.requestId);
    }
}
