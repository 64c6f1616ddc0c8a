/*
 * Produces a future topics signal for ad requests. It returns an already completed empty signal
 * with code -1 when the feature flag is off, when debug settings are not personalized, or when
 * config checking is on and the request config marks topics DISABLED. Otherwise it asks the topics
 * client, bounds the wait with a timeout scheduled on the scheduled executor and maps the result
 * through TopicsResultMapper on the executor handle. Any failure is turned into an empty signal
 * whose code depends on the exception type.
 */
package app.ads4;

import android.content.Context;

import app.ads.RequestSettings;
import app.ads3.DebugSettings;
import ads.loader.AdHelpers;
import futures.ExecutableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TopicsSignalProvider implements SignalSource {
    public final DebugSettings debug;
    public final Context context;
    public final ExecutorHandle executorHandle;
    public final ScheduledExecutorService scheduledExecutorService;
    public final TopicsClient topicsManager;
    public final RequestConfig topicsConfig;

    public TopicsSignalProvider(DebugSettings debug,
                                Context context,
                                ExecutorHandle executorHandle,
                                ScheduledExecutorService scheduledExecutorService,
                                TopicsClient topicsManager,
                                RequestConfig topicsConfig)

    {
        this.debug = debug;
        this.context = context;
        this.executorHandle = executorHandle;
        this.scheduledExecutorService = scheduledExecutorService;
        this.topicsManager = topicsManager;
        this.topicsConfig = topicsConfig;
    }

    @Override
    public final ExecutableFuture fetchSignal() {
        // Both flags are unboxed, so a null flag value here throws NullPointerException.
        if (!((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.TOPICS_SIGNAL_ENABLED))
                || !debug.isPersonalized())
        {
            ExecutableFuture result = FutureUtils.immediate(new TopicsSignal("", -1, null));
            return result;
        }

        // The request-config check applies only when this second flag is on; otherwise the stored
        // state is ignored.
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.TOPICS_CHECK_REQUEST_CONFIG))
        {
            if (topicsConfig.requestSettings.stateValue == RequestSettings.TriState.DISABLED.getValue()) {
                ExecutableFuture result = FutureUtils.immediate(new TopicsSignal("", -1, null));
                return result;
            }
        }

        // The timeout length in milliseconds is read from config on each call; a TimeoutException
        // that reaches the handler below maps to code 5.
        ExecutableFuture topicsFuture =
                FutureUtils.withTimeout(
                        topicsManager.fetchTopics(false),
                        ((Integer) AdHelpers.getAdEventHelper().get(ConfigKeys.TOPICS_SIGNAL_TIMEOUT_MS)).intValue(),
                        TimeUnit.MILLISECONDS,
                        scheduledExecutorService);

        SignalFuture topicsSignal =
                SignalFuture.from(topicsFuture);

        // Successful topics results are converted by TopicsResultMapper, dispatched through
        // executorHandle.
        ExecutableFuture encryptedTopicsFuture =
                FutureUtils.transform(
                        topicsSignal,
                        TopicsResultMapper.INSTANCE,
                        executorHandle);

        // Any Throwable that fails encryptedTopicsFuture is reported once to ErrorReporter and
        // replaced by a completed empty signal. SecurityException gives 2, IllegalStateException
        // 3, IllegalArgumentException 4, TimeoutException 5 and anything else 0. These types do
        // not overlap, so the order of the branches does not change the code.
        return FutureUtils.catchAsync(
                encryptedTopicsFuture,
                Throwable.class,
                (Throwable throwable) -> {
                    // Log the error
                    ErrorReporter.getInstance(context)
                            .report(throwable, "TopicsSignal.fetchTopicsSignal");
                    // Handle specific exceptions
                    if (throwable instanceof SecurityException) {
                        return FutureUtils.immediate(new TopicsSignal(
                                "",
                                2,
                                null));
                    } else if (throwable instanceof IllegalStateException) {
                        return FutureUtils.immediate(new TopicsSignal(
                                "",
                                3,
                                null));
                    } else if (throwable instanceof IllegalArgumentException) {
                        return FutureUtils.immediate(new TopicsSignal(
                                "",
                                4,
                                null));
                    } else if (throwable instanceof TimeoutException) {
                        return FutureUtils.immediate(new TopicsSignal(
                                "",
                                5,
                                null));
                    } else {
                        return FutureUtils.immediate(new TopicsSignal(
                                "",
                                0,
                                null));
                    }
                },
                executorHandle);
    }

    @Override
    public final int getSignalVersion() {
        return 56;
    }
}
