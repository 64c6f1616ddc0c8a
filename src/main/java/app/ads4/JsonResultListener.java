/*
 * Stores a received JSON object as server data on the shared AdInspectorState, only when it is
 * non-null and serverDataFlag reads true.
 */
package app.ads4;

import ads.loader.AdHelpers;
import org.json.JSONObject;

public final class JsonResultListener implements JsonCallback {
  public final AdInspectorState state;

  public JsonResultListener(AdInspectorState state) {
    this.state = state;
  }

  @Override
  public final void onJsonResult(JSONObject result) {
    if (result != null && (Boolean) AdHelpers.getAdEventHelper().get(Flags.serverDataFlag)) {
      state.setServerData(result);
    }
  }
}
