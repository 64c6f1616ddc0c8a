/*
 * Report task whose doInBackground skips the payload or records it and returns its JSON text.
 * onPostExecute passes that text to notifyResult, which forwards it with the timestamp to every
 * registered session whose name is among the task's URLs. It then defers to the base class.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

public final class ImpressionReportTask extends BaseReportTask {

  public ImpressionReportTask(
      final ReportConfig c,
      final HashSet urls,
      final JSONObject payload,
      final long timestamp) {
    super(c, urls, payload, timestamp);
  }

  @Override
  public void notifyResult(final String payload) {
    // Null or empty results, including the null returned for a skipped payload, bypass forwarding
    // but still reach super.notifyResult.
    if (!TextUtils.isEmpty(payload)) {
      final SessionRegistry registry = SessionRegistry.getInstance();
      if (registry != null) {
        for (final OmSession session : (Collection<OmSession>) registry.getSessions()) {
          if (urls.contains(session.getName())) {
            session.getEventHandler().report(payload, timestamp);
          }
        }
      }
    }

    super.notifyResult(payload);
  }

  @Override
  public Object doInBackground(final Object[] params) {
    final ReportConfig c = config;
    // A skipped payload is neither recorded nor serialized.
    if (ReportUtils.isSkipped(this.payload, c.getKey())) {
      return null;
    }
    config.record(this.payload);
    return this.payload.toString();
  }

  @Override
  public void onPostExecute(final Object result) {
    notifyResult((String) result);
  }
}
