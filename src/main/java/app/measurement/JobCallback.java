/*
 * Callbacks for a job host: start-id check, job finish with reschedule flag, intent handling.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallback {
   boolean isJobRunning(int startId);

   void finishJob(JobParameters params, boolean needsReschedule);

   void handleIntent(Intent intent);
}
