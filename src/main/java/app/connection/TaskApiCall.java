/*
 * Describes one call that runs against an API client and completes a task source; subclasses
 * implement execute. Optional features and a method key travel with the call, and
 * ConnectionManager uses the key to attach telemetry. Builder collects the executor, features,
 * auto-resolve flag and key, and build fails when no executor was set.
 */
package app.connection;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import app.api.Api;
import api.client.Preconditions;
import app.tasks.TaskCompletionSource;

public abstract class TaskApiCall<A extends Api.ApiClient, ResultT> {
    public final Feature[] features;
    public final boolean featureRequired;
    /**
     * A value of 0 means ConnectionManager.attachCompletionListener adds no telemetry listener.
     */
    public final int methodKey;

    public TaskApiCall(Feature[] features, boolean featureRequired, int methodKey) {
        this.features = features;
        // Example: null features with featureRequired true gives false, so a call without features
        // never requires one.
        this.featureRequired = features != null && featureRequired;
        this.methodKey = methodKey;
    }

    public static <A extends Api.ApiClient, ResultT> Builder<A, ResultT> builder() {
        return new Builder<>(null);
    }

    public abstract void execute(A client, TaskCompletionSource<ResultT> taskSource) throws RemoteException;

    public final Feature[] getFeatures() {
        return this.features;
    }

    public boolean isFeatureRequired() {
        return this.featureRequired;
    }

    public final int getMethodKey() {
        return this.methodKey;
    }

    public static class Builder<A extends Api.ApiClient, ResultT> {

        public Feature[] featureList;
        public RemoteConsumer<A, TaskCompletionSource<ResultT>> executorRef;
        /**
         * Defaults: autoResolve is true and the method key is 0.
         */
        public boolean autoResolve = true;
        public int builderMethodKey = 0;

        public Builder(BuilderHelper helper) {
        }

        public Builder<A, ResultT> setMethodKey(int methodKey) {
            builderMethodKey = methodKey;
            return this;
        }

        /**
         * checkState throws when setExecutor was never called. The builder itself is passed along
         * with its collected values.
         */
        public TaskApiCall<A, ResultT> build() {
            Preconditions.checkState(executorRef != null, "execute parameter required");
            return new BuiltTaskApiCall(this, featureList, autoResolve, builderMethodKey);
        }

        public Builder<A, ResultT> setAutoResolve(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public Builder<A, ResultT> setFeatures(Feature... features) {
            featureList = features;
            return this;
        }

        public Builder<A, ResultT> setExecutor(RemoteConsumer<A, TaskCompletionSource<ResultT>> executor) {
            executorRef = executor;
            return this;
        }

        public static RemoteConsumer getExecutor(Builder builder) {
            return builder.executorRef;
        }
    }
}
