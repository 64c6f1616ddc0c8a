/*
 * Adapts an AdViewController to the AdViewDelegate interface. Touches and state queries go
 * straight through, and clicks go through only when the controller has registered asset views.
 */
package app.ads4;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdViewAdapter implements AdViewDelegate {
  public final AdViewController adView;
  public final ViewGroup container;

  public AdViewAdapter(AdViewController adView, ViewGroup container) {
    this.adView = adView;
    this.container = container;
  }

  @Override
  public final void performClick() {
      // Clicks are dropped when the controller returns no asset map, or when no key in
      // AssetKeys.keys maps to a non-null view. The container, not the matched asset view, is what
      // reaches onClick.
      List keys = AssetKeys.keys;
      Map assetViews = this.adView.getAssetViews();
      if(assetViews != null) {
        int size = keys.size();

        // the click goes through once any known asset is present
        for(int i = 0; i < size; ++i) {
          if(assetViews.get((String)keys.get(i)) != null) {
            this.adView.onClick(this.container);
            return;
          }
        }

      }
  }

  @Override
  public final void dispatchTouch(MotionEvent event) {
    this.adView.onTouch(null, event);
  }

  @Override
  public final JSONObject getViewState() {
    return this.adView.getViewState();
  }

  @Override
  public final JSONObject getAssetState() {
    return this.adView.getAssetState();
  }
}
