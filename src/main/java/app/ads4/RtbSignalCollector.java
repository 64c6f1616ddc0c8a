/*
 * Collects bidding signals from RTB adapters for one ad unit and request. collectSignals may first
 * check the request version, then builds one SignalFuture per adapter config and per cached
 * response on the executor. It joins them with SignalsCombiner together with an extras bundle.
 * Each adapter future creates or fetches its adapter, starts loading signals with a timeout, and
 * turns any failure into a result through AdapterErrorHandler.
 */
package app.ads4;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.ads2.AdServices;
import ads.loader.AdHelpers;
import ads.signal.SignalUtils;

import futures.ExecutableFuture;

import wrapper.AdSurface;
import wrapper.AdSurfaceWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public final class RtbSignalCollector implements SignalSource {
    public final ScheduledExecutorService scheduler;
    public final ExecutorHandle executor;
    public final String adUnitId;
    public final AdapterConfigStore cache;
    public final Context context;
    public final RequestConfig requestConfig;
    public final RtbAdapterCache rtbAdapterFactory;
    public final AdapterCreator adapterCreator;
    public final ExtraBundleProvider bundleProvider;

    public RtbSignalCollector(ExecutorHandle executor,
                              ScheduledExecutorService scheduler,
                              String adUnitId,
                              AdapterConfigStore cache,
                              Context context,
                              RequestConfig requestConfig,
                              RtbAdapterCache rtbAdapterFactory,
                              AdapterCreator adapterCreator,
                              ExtraBundleProvider bundleProvider) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.adUnitId = adUnitId;
        this.cache = cache;
        this.context = context;
        this.requestConfig = requestConfig;
        this.rtbAdapterFactory = rtbAdapterFactory;
        this.adapterCreator = adapterCreator;
        this.bundleProvider = bundleProvider;
    }

    @Override
    public final int getSignalVersion() {
        return 32;
    }

    @Override
    public final ExecutableFuture collectSignals() {
        // The version gate applies only when the request config asks for it.
        if (this.requestConfig.requiresVersionCheck) {
            String sdkLessVersion = SignalUtils.versionName(SignalUtils.requestInfo(this.requestConfig.adRequest));
            String string = (String) AdHelpers.getAdEventHelper().get(ConfigKeys.ALLOWED_REQUEST_VERSIONS);
            // The allowed list is split on commas without trimming. Example: "a,b" admits "b", but
            // "a, b" yields " b" and would not match "b".
            if (!Arrays.asList(string.split(",")).contains(sdkLessVersion)) {
                // A version that is not allowed completes at once with an empty JSON array and an
                // empty Bundle, and no adapter is contacted.
                return FutureUtils.immediateFuture(new RtbSignalsAppender(new JSONArray().toString(), new Bundle()));
            }
        }
        // The rest runs on the executor, so the cache lookups and adapter fan-out stay off the
        // calling thread.
        return FutureUtils.submitAsync(() -> {
            String lowerCase;
            // A config flag picks whether the format name is lower-cased, with Locale.ROOT, before
            // it is used as a cache key.
            if (((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.LOWERCASE_FORMAT_NAME)).booleanValue()) {
                lowerCase = this.requestConfig.formatName.toLowerCase(Locale.ROOT);
            } else {
                lowerCase = this.requestConfig.formatName;
            }
            Bundle bundle = ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.INCLUDE_EXTRA_BUNDLE)).booleanValue()
                    ? this.bundleProvider.getBundle()
                    : new Bundle();
            List arrayList = new ArrayList();
            Map responses;
            // With the response map off, every configured adapter gets a future that both fetches
            // and may use the adapter cache, and all responses are added too. With it on, only
            // this unit and format's responses are used.
            if (!((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.USE_RESPONSE_MAP)).booleanValue()) {
                for (Map.Entry entry : (Iterable<Map.Entry>) ((AdapterConfigMap) this.cache
                        .getAdapterConfigs(this.adUnitId, lowerCase)).entrySet()) {
                    String str = (String) entry.getKey();
                    arrayList.add(createSignalFuture(str, (List) entry.getValue(), getNetworkExtras(str), true, true));
                }
                responses = this.cache.getAllResponses();
            } else {
                responses = this.cache.getResponses(this.adUnitId, lowerCase);
            }
            addResponses(arrayList, responses);
            // SignalsCombiner runs once every future in the list has finished, and receives both
            // the list and the extras bundle.
            return FutureUtils.allOf(arrayList).call(new SignalsCombiner(arrayList, bundle), this.executor);
        }, this.executor);
    }

    /**
     * Adds one future per response, using its adapter name, its single config and its own fetch
     * and cache flags.
     */
    public final void addResponses(List list, Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            AdapterResponse o = (AdapterResponse) entry.getValue();
            String str = o.adapterName;
            list.add(
                    createSignalFuture(str,
                                              Collections.singletonList(o.config),
                                              getNetworkExtras(str),
                                              o.shouldFetch,
                                              o.useCache));
        }
    }

    /**
     * Hands the adapter a wrapped context, the ad unit id, the network extras, the first config
     * bundle and the ad size; results arrive through the callback.
     */
    public final void loadAdapterSignal(RtbAdapter adapter, Bundle bundle, List adapters, RtbSignalCallback channel) throws RemoteException {
        AdSurface context = AdSurfaceWrapper.wrap(this.context);
        // The list must hold at least one Bundle; an empty list throws IndexOutOfBoundsException
        // here.
        Bundle bundle2 = (Bundle) adapters.get(0);
        adapter.loadSignals(context, adUnitId, bundle, bundle2, this.requestConfig.adSize, channel);
    }

    public final Bundle getNetworkExtras(String str) {
        Bundle extras = this.requestConfig.adRequest.networkExtras;
        // Returns null when the request has no network extras, or when it has none keyed by this
        // adapter name.
        return extras != null ? extras.getBundle(str) : null;
    }

    /**
     * Builds the future for one adapter. The result future is completed by the callback or by a
     * missing-adapter report, while exceptions go to AdapterErrorHandler.
     */
    public final SignalFuture createSignalFuture(String str, List list, Bundle bundle, boolean shouldFetch, boolean useCache) {
        SignalFuture schedule = SignalFuture.from(
                FutureUtils.submitAsync(() -> {
                    final ResultFuture2 resultFuture = new ResultFuture2();
                    RtbAdapter adapter;
                    // A cached adapter is used only when the caller allows it and the bypass flag
                    // is off; otherwise a new adapter is created.
                    if (useCache && !((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.BYPASS_ADAPTER_CACHE)).booleanValue()) {
                        rtbAdapterFactory.prepareAdapter(str);
                        adapter = rtbAdapterFactory.getAdapter(str);
                    } else {
                        try {
                            adapter = adapterCreator.createRtbAdapter(str);
                        } catch (RemoteException e) {
                            AdLogger2.error("Couldn't create RTB adapter : ", e);
                            // A creation failure is logged and treated like a missing adapter.
                            adapter = null;
                        }
                    }
                    if (adapter == null) {
                        if (!((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.ALLOW_MISSING_ADAPTER)).booleanValue()) {
                            // throw null raises NullPointerException, which fails this task; the
                            // catching stage at the end passes it to AdapterErrorHandler.
                            throw null;
                        }
                        RtbSignalCallback.reportMissingAdapter(str, resultFuture);
                    } else {
                        // The callback records the elapsed-realtime start so that it can report
                        // timing.
                        final RtbSignalCallback callback = new RtbSignalCallback(str, adapter, resultFuture, AdServices.getNetworkClient().elapsedRealtime());
                        // Exactly one timeout applies: either this scheduled onTimeout on the
                        // callback, or the withTimeout wrapper below when the flag is off.
                        if (((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.SCHEDULE_ADAPTER_TIMEOUT)).booleanValue()) {
                            this.scheduler.schedule(callback::onTimeout,
                                    ((Long) AdHelpers.getAdEventHelper().get(ConfigKeys.ADAPTER_TIMEOUT_MS)).longValue(),
                                    TimeUnit.MILLISECONDS);
                        }
                        if (shouldFetch) {
                            if (((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.LOAD_SIGNALS_ON_EXECUTOR)).booleanValue()) {
                                final RtbAdapter adapterCopy = adapter;
                                // The adapter is copied to a final local so that the lambda can
                                // capture it. A RemoteException on this path fails the result
                                // future, not the outer task.
                                executor.execute(() -> {
                                    try {
                                        loadAdapterSignal(adapterCopy, bundle, list, callback);
                                    } catch (RemoteException e) {
                                        resultFuture.setException(e);
                                    }
                                });
                            } else {
                                loadAdapterSignal(adapter, bundle, list, callback);
                            }
                        } else {
                            // No fetch requested: the callback completes without asking the
                            // adapter for signals.
                            callback.finishWithoutSignals();
                        }
                    }
                    return resultFuture;
                }, this.executor)
        );
        if (!((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.SCHEDULE_ADAPTER_TIMEOUT)).booleanValue()) {
            schedule = (SignalFuture) FutureUtils.withTimeout(
                    schedule,
                    ((Long) AdHelpers.getAdEventHelper().get(ConfigKeys.ADAPTER_TIMEOUT_MS)).longValue(),
                    TimeUnit.MILLISECONDS,
                    scheduler);
        }
        // Any Throwable, including a timeout, becomes a result from AdapterErrorHandler for this
        // adapter, so one adapter's failure does not fail the combined result.
        return (SignalFuture) FutureUtils.catching(schedule, Throwable.class, new AdapterErrorHandler(str), executor);
    }
}
