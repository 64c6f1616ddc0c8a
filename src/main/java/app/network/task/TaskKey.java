/*
 * Wraps a network task as a key whose identity is the string from task.OO(), read once in the
 * constructor, so a null task throws there. Keys holding different task objects are equal when
 * those strings match, and only exact TaskKey instances compare equal.
 */
package app.network.task;

import com.yandex.metrica.networktasks.api.NetworkTask;

public class TaskKey {

    public final String taskId;
    public final NetworkTask task;

    public TaskKey(NetworkTask task) {
        this.task = task;
        this.taskId = task.OO();
    }

    /*synthetic*/public TaskKey(NetworkTask task, TaskConstructorMarker marker) {
        this(task);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TaskKey.class != o.getClass()) {
            return false;
        }
        TaskKey taskKey = (TaskKey) o;
        return this.taskId.equals(taskKey.taskId);
    }

    @Override
    public int hashCode() {
        return this.taskId.hashCode();
    }
}
