/*
 * Pairs an API key with its own Boolean task, created fresh for each holder, and exposes both
 * through getters.
 */
package app.connection;

import tasks.Task;

public final class ApiKeyTaskHolder {

    public final Task<Boolean> taskSource = new Task<>();

    public final ApiKey<?> apiKey;

    public ApiKeyTaskHolder(ApiKey<?> apiKey) {
        this.apiKey = apiKey;
    }

    public final ApiKey<?> getApiKey() {
        return this.apiKey;
    }

    public final Task<Boolean> getTaskSource() {
        return this.taskSource;
    }
}
