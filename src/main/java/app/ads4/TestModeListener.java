/*
 * Handles a message map by updating the test-mode setting in the inspector state.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.Map;

public final class TestModeListener
    implements MessageHandler {

  public final AdInspectorState settings;

  public TestModeListener(AdInspectorState settings) {
    this.settings = settings;
  }

  @Override
  public final void onMessage(Map map) {
    // A missing or empty value leaves the setting unchanged. Any text other than exactly "true"
    // turns test mode off.
    String enabledString = (String) map.get("test_mode_enabled");
    if (TextUtils.isEmpty(enabledString)) {
      return;
    }

    settings.setTestModeEnabled(enabledString.equals("true"));
  }
 
}
