/*
 * An alarm callback that, when fired, clears the scheduled upload, logs a verbose message, then
 * starts a data upload through the scheduler's context.
 */
package app.measurement;

public final class DelayedUploadTask extends AlarmHelper {
   public final UploadScheduler scheduler;

   public DelayedUploadTask(UploadScheduler scheduler, AppComponent2 component) {
      super(component);
      this.scheduler = scheduler;
   }

   @Override
   public final void startUpload() {
      // The same scheduler object serves as an AppComponent for logging and a ContextWrapperBase
      // for the upload.
      UploadScheduler scheduler = this.scheduler;
      scheduler.unscheduleUpload();
      ((AppComponent)scheduler).app.getLogger().verbose().log("Starting upload from DelayedRunnable");
      ((ContextWrapperBase)scheduler).context.uploadData();
   }
}
