/*
 * Runs a prioritized list of ad slots and settles one ResultFuture with the best ready callback.
 * Callers poll canStartTask and nextTask to start slots, at most maxConcurrent at once and one per
 * non-empty key. They report back through onTaskReady or onTaskFailed. The future completes once
 * no pending or running slot could beat the current best. All state is guarded by this object's
 * monitor.
 */
package app.ads4;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskScheduler {

  public final int maxConcurrent;
  public final ThrottledRequestTracker taskListener;
  public final ResultFuture resultFuture;
  public final String taskKey;

  public final Map taskIndexes = new HashMap<>();
  public final List pendingTasks = new ArrayList<>();
  public final List runningTasks = new ArrayList<>();
  public final Set usedKeys = new HashSet<>();

  public AdSlot currentTask;
  public TaskCallback currentCallback;
  public int bestIndex = Integer.MAX_VALUE;

  public TaskScheduler(
      AdapterStatusPair statusPair,
      ThrottledRequestTracker taskListener,
      ResultFuture resultFuture) {
    this.maxConcurrent = statusPair.status.config.maxConcurrent;
    this.taskListener = taskListener;
    this.resultFuture = resultFuture;
    this.taskKey = AdUnits.unitId(statusPair);

    List tasks = statusPair.status.slots;
    // A task's position in the configured list is its priority; lower wins.
    for (int i = 0; i < tasks.size(); i++) {
      taskIndexes.put(tasks.get(i), i);
    }
    pendingTasks.addAll(tasks);
  }

  public final synchronized boolean canStartTask() {
    return !isFinished()
        && runningTasks.size() < maxConcurrent
        && hasPendingCandidate(false);
  }

  public final synchronized AdSlot nextTask() {
    // Scans in list order and takes the first slot whose key is free. Returns null when every
    // pending slot is blocked or none remain.
    for (int i = 0; i < pendingTasks.size(); i++) {
      AdSlot slot = (AdSlot) pendingTasks.get(i);
      String dedupeKey = slot.key;
      if (usedKeys.contains(dedupeKey)) {
        continue;
      }
      if (!TextUtils.isEmpty(dedupeKey)) {
        // A claimed key holds back other tasks with the same key.
        usedKeys.add(dedupeKey);
      }
      runningTasks.add(slot);
      return (AdSlot) pendingTasks.remove(i);
    }
    return null;
  }

  public final synchronized void onTaskReady(TaskCallback callback, AdSlot slot) {
    runningTasks.remove(slot);

    // Once the future is done, late results are cancelled instead of kept.
    if (isFinished()) {
      callback.cancel();
      return;
    }

    Integer idx = (Integer) taskIndexes.get(slot);
    // A slot missing from the index map ranks as Integer.MAX_VALUE, the lowest priority.
    int index = idx == null ? Integer.MAX_VALUE : idx;
    // A worse slot loses at once and goes to markUsed; a slot with an equal index still replaces
    // the current one.
    if (index > bestIndex) {
      taskListener.markUsed(slot);
      return;
    }

    // The displaced best goes to markUsed. For example, with best index 2, a ready slot with index
    // 1 marks slot 2 used and bestIndex becomes 1.
    if (currentCallback != null) {
      taskListener.markUsed(currentTask);
    }

    bestIndex = index;
    currentCallback = callback;
    currentTask = slot;

    if (!hasRunnableTask()) {
      finish();
    }
  }

  public final synchronized void onTaskFailed(Throwable error, AdSlot slot) {
    runningTasks.remove(slot);
    // Freeing the key lets another pending slot with the same key start.
    usedKeys.remove(slot.key);
    if (!isFinished() && !hasRunnableTask()) {
      finish();
    }
  }

  public final synchronized boolean hasRunnableTask() {
    return hasPendingCandidate(true) || hasHigherPriorityRunning();
  }

  public final synchronized boolean isFinished() {
    return resultFuture.isDone();
  }

  public final synchronized boolean hasHigherPriorityRunning() {
    for (AdSlot slot : (List<AdSlot>) runningTasks) {
      Integer idx = (Integer) taskIndexes.get(slot);
      int index = idx == null ? Integer.MAX_VALUE : idx;
      if (index < bestIndex) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true at the first eligible slot whose index is below bestIndex, passing over ties.
   * While bestIndex is still Integer.MAX_VALUE, any eligible pending slot counts.
   */
  public final synchronized boolean hasPendingCandidate(boolean includeBusy) {
    for (AdSlot slot : (List<AdSlot>) pendingTasks) {
      Integer idx = (Integer) taskIndexes.get(slot);
      int index = idx == null ? Integer.MAX_VALUE : idx;
      if (!includeBusy && usedKeys.contains(slot.key)) {
        // Slots with a claimed key are skipped unless busy slots count.
        continue;
      }
      if (index < bestIndex) {
        return true;
      }
      if (index > bestIndex) {
        // Later entries can only be lower priority.
        return false;
      }
    }
    return false;
  }

  public final synchronized void finish() {
    // The listener is told even when currentTask is null, that is, when no slot became ready.
    taskListener.finish(currentTask);
    if (currentCallback != null) {
      resultFuture.set(currentCallback);
      return;
    }
    // With no ready callback, the future fails with code 3 and this scheduler's unit key.
    resultFuture.setException(new AdException(3, taskKey));
  }
}
