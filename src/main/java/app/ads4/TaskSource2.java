/*
 * Holds a scheduled task and an optional fallback listener, and creates schedulers on the default
 * executor.
 */
package app.ads4;

public final class TaskSource2 {
  public final ScheduledTask task;
  public final AdEventListener fallback;

  public TaskSource2(
      ScheduledTask task,
      AdEventListener fallback) {
    this.task = task;
    this.fallback = fallback;
  }

  public final AdScheduler createTask() {
    final AdEventListener fallback = this.fallback;
    // Each call builds a new scheduler, and without a given fallback it wraps this source in a
    // FallbackListener.
    if (fallback != null) {
      return new AdScheduler(fallback, AppConfig.DEFAULT_EXECUTOR);
    }
    return new AdScheduler(new FallbackListener(this), AppConfig.DEFAULT_EXECUTOR);
  }

  public final ScheduledTask getTask() {
    return task;
  }

  public final AdEventListener getFallback() {
    return fallback;
  }
}
