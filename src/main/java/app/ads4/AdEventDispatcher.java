/*
 * Turns ad lifecycle events into batches of reporting URLs: each callback picks a URL list from
 * the AdSlot, has RequestBuilder fill it in with the AdRequest2 data, and pushes the result to the
 * SignalSink. Loading starts once through startLoading, which either polls until the weakly held
 * view has a size or goes straight to sendRequest. sendRequest and onAdClicked either report at
 * once or first run a future and hand its outcome to a callback on the UI executor. Runtime flags
 * read through AdHelpers decide which of these paths run.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.zze;

import ads.loader.AdClickListener;
import ads.loader.AdHelpers;
import app.ads2.AdServices;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdEventDispatcher implements AdLoadListener, AdStartListener, AdRenderListener, AdClickListener, ErrorSink, AdFailureListener {

    /**
     * Guards startLoading so the load sequence runs at most once per dispatcher, even when several
     * threads call it.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    public final Context context;
    public final RequestBuilder requestBuilder;
    public final ScheduledExecutorService scheduler;
    public final AdInfoProvider adInfoProvider;
    public final ClickHandler clickHandler;
    public final ImpressionHandler impressionHandler;
    public final SignalSink signalSink;
    /**
     * Both the view and its owner are held weakly so the dispatcher does not keep them alive;
     * get() can therefore return null at any later read.
     */
    public final WeakReference<View> viewRef;
    public final WeakReference<AdOverlayMessage> adOwnerRef;
    public final Executor uiExecutor;
    public final Executor workerExecutor;
    public final AdRequest2 adRequest;
    public final AdSlot adSlot;
    public final AppConfig timing;
    public final AdSettings nativeAd;


    public AdEventDispatcher(
            Context context,
            Executor uiExecutor,
            Executor workerExecutor,
            ScheduledExecutorService scheduler,
            AdRequest2 adRequest,
            AdSlot adSlot,
            RequestBuilder requestBuilder,
            SignalSink signalSink,
            View view,
            AdOverlayMessage adOwner,
            AdInfoProvider adInfoProvider,
            ClickHandler clickHandler,
            ImpressionHandler impressionHandler,
            AppConfig timing,
            AdSettings nativeAd) {
        this.context = context;
        this.uiExecutor = uiExecutor;
        this.workerExecutor = workerExecutor;
        this.scheduler = scheduler;
        this.adRequest = adRequest;
        this.adSlot = adSlot;
        this.requestBuilder = requestBuilder;
        this.signalSink = signalSink;
        this.adInfoProvider = adInfoProvider;
        this.viewRef = new WeakReference<>(view);
        this.adOwnerRef = new WeakReference<>(adOwner);
        this.clickHandler = clickHandler;
        this.impressionHandler = impressionHandler;
        this.timing = timing;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdStarted() {}

    @Override
    public final void reportSignals() {

        RequestBuilder builder = requestBuilder;
        AdRequest2 request = this.adRequest;
        AdSlot slot = this.adSlot;
        List list = slot.signalUrls;
        this.signalSink.send(builder.build(request, slot, list));
    }

    @Override
    public final void startLoading() {
        // compareAndSet lets only the first caller through; every later call returns without doing
        // anything.
        if (!started.compareAndSet(false, true)) return;

        // A positive flag value means the view is polled that many times before loading; for
        // example 3 with an interval of 200 ms waits at most about 600 ms, plus executor delays,
        // for a laid-out view.
        Flag startDelay = Flags.retryCount;
        int delay = ((Integer) AdHelpers.getAdEventHelper().getValue(startDelay)).intValue();
        if (delay > 0) {
           Flag interval = Flags.retryIntervalMs;
           int intervalMs = ((Integer) AdHelpers.getAdEventHelper().getValue(interval)).intValue();
           recordRetry(delay, intervalMs);

        } else {
            Flag adInfoEnabled = Flags.useWorkerExecutor;
            if (((Boolean) AdHelpers.getAdEventHelper().getValue(adInfoEnabled)).booleanValue()) {
                // sendRequest is posted to the UI executor from a worker task rather than run
                // inline on the current thread.
                this.workerExecutor.execute(() -> {
                    this.uiExecutor.execute(this::sendRequest);
                });
            } else {
                sendRequest();
            }
        }

    }

    @Override
    public final synchronized void collectSignals() {
        if (initialized) {
            AdSlot slot = this.adSlot;
            // Copied into a new ArrayList so adding the follow-up URLs leaves the slot's own load
            // URL list unchanged.
            List list = new ArrayList(slot.loadUrls);
            list.addAll(this.adSlot.followUpUrls);
            SignalSink sink = this.signalSink;
            RequestBuilder builder = this.requestBuilder;
            AdRequest2 request = this.adRequest;
            list = builder.buildWithSignals(request, this.adSlot, true, null, null, list);
            sink.send(list);
            initialized = true;
            return;
        }

        SignalSink sink = this.signalSink;
        RequestBuilder builder = this.requestBuilder;
        AdRequest2 request = this.adRequest;
        AdSlot slot = this.adSlot;
        sink.send(builder.build(request, slot, slot.initialUrls));
        Flag flag = Flags.includeNativeSignals;
        Boolean b2 = (Boolean) AdHelpers.getAdEventHelper().getValue(flag);
        // Native URLs are sent only when the flag is on and native settings were supplied; the
        // extras' parameter and macro values are applied to them before they are built against the
        // native request and slot.
        if (b2.booleanValue() && this.nativeAd != null) {
            List list2 = RequestBuilder.withMacro(
                    RequestBuilder.withParam(this.nativeAd.getSlot().initialUrls, this.nativeAd.getExtras().getParamValue()),
                    this.nativeAd.getExtras().getMacroValue());
            AdSettings settings = this.nativeAd;
            AdRequest2 nativeRequest = settings.getRequest();
            AdSlot nativeSlot = settings.getSlot();
            sink.send(builder.build(nativeRequest, nativeSlot, list2));
        }

        List list = slot.followUpUrls;
        sink.send(builder.build(request, slot, list));
        initialized = true;


    }

    /**
     * Set true by collectSignals and chooses which of its two branches runs.
     */
    public boolean initialized;

    public static SignalSink getSignalSink(AdEventDispatcher dispatcher) {
        return dispatcher.signalSink;
    }

    public static RequestBuilder getRequestBuilder(AdEventDispatcher dispatcher) {
        return dispatcher.requestBuilder;
    }

    public static AdRequest2 getAdRequest(AdEventDispatcher dispatcher) {
        return dispatcher.adRequest;
    }

    public static Context getContext(AdEventDispatcher dispatcher) {
        return dispatcher.context;
    }

    public static AdSlot getAdSlot(AdEventDispatcher dispatcher) {
        return dispatcher.adSlot;
    }

    public final void sendRequest() {
       List slots;

       // With this flag on, a slot with null or empty load URLs ends the request here and nothing
       // is sent.
       Flag requireSlot = Flags.requireLoadUrls;
       if (((Boolean) AdHelpers.getAdEventHelper().getValue(requireSlot)).booleanValue()){
           slots = this.adSlot.loadUrls;
           if (slots == null || slots.isEmpty()) return;
       }

       String adInfo = null;
       // View signals are gathered only when this flag is on; otherwise adInfo stays null and is
       // passed on as null.
       Flag adInfoEnabled = Flags.collectViewSignals;
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(adInfoEnabled)).booleanValue()) {
            adInfo = this.adInfoProvider.getSignalSource().getViewSignals(this.context, (View)this.viewRef.get(), null);
        }

        Flag autoRequests = Flags.directReportingEnabled;
       // Java precedence groups this as (flag && reportDirectly) || !asyncLoad, so a false
       // asyncLoad value alone is enough to take the direct path.
       if (((Boolean) AdHelpers.getAdEventHelper().getValue(autoRequests)).booleanValue() && this.adRequest.parsed.settings.reportDirectly || !(Boolean)ConsentStatus.asyncLoad.get()) {

           RequestBuilder builder = requestBuilder;
           AdRequest2 request = this.adRequest;
           AdSlot slot = this.adSlot;
           List list = slot.loadUrls;
           list = builder.buildWithSignals(request, slot, false, adInfo, null, list);
           this.signalSink.send(list);
           return;
       }

       if ((Boolean)ConsentStatus.overlayCheck.get()) {
           int intValue = this.adSlot.slotType;
           if (intValue == 1 || intValue == 2 || intValue == 5) {
               AdOverlayMessage owner = this.adOwnerRef.get();
           }
       }

        // The non-direct path wraps an already completed future in the flag's millisecond timeout
        // on the scheduler, and AdResponseCallback gets the outcome, along with the view signals,
        // on the UI executor.
        ChainedFuture start = ChainedFuture.from(FutureUtils.immediate(null));
        Flag timeout = Flags.loadTimeoutMs;
        long ms = ((Long) AdHelpers.getAdEventHelper().getValue(timeout)).longValue();
        TimeUnit mu = TimeUnit.MILLISECONDS;
        ScheduledExecutorService sc = this.scheduler;
        ChainedFuture timed = (ChainedFuture) FutureUtils.withTimeout(start, ms, mu, sc);
        FutureUtils.addCallback(timed, new AdResponseCallback(this, adInfo), this.uiExecutor);
    }

    @Override
    public final void onAdPrepared() {

    }

    @Override
    public final void reportEventItem(EventItem item, String s, String s1) {
        // Only the slot, its event item URLs and the item reach buildForItem; the ad request is
        // not involved here.
        RequestBuilder builder = requestBuilder;
        AdSlot slot = this.adSlot;
        List list = slot.eventItemUrls;
        this.signalSink.send(builder.buildForItem(slot, list, item));
    }

    @Override
    public final void reportAdDisplay() {

        RequestBuilder builder = requestBuilder;
        AdRequest2 request = this.adRequest;
        AdSlot slot = this.adSlot;
        List list = slot.displayUrls;
        this.signalSink.send(builder.build(request, slot, list));
    }

    @Override
    public final void reportPostRender() {

        RequestBuilder builder = requestBuilder;
        AdRequest2 request = this.adRequest;
        AdSlot slot = this.adSlot;
        List list = slot.postRenderUrls;
        this.signalSink.send(builder.build(request, slot, list));
    }

    // Waits for the view to be laid out, checking up to i more times every i2 ms, then sends the request.
    public final void recordRetry(final int i, final int i2){
        // The count drops by one per scheduled retry, and a cleared weak reference counts as not
        // laid out. Each retry moves from the scheduler to the UI executor before checking again;
        // once the count reaches 0 the request is sent whatever the view's size.
        if (i > 0) {
            View view = this.viewRef.get();
            if (view == null || view.getHeight() == 0 || view.getWidth() == 0) {
                this.scheduler.schedule(() -> this.uiExecutor.execute(()->this.recordRetry(i-1,i2)), i2, TimeUnit.MILLISECONDS);
                return;
            }
        }
        this.sendRequest();
        return;
    }
    @Override
    public final void onAdOpened() {

    }

    @Override
    public final void onAdFailed(zze zzeVar) {
        // Errors are reported only when this flag is on; buildErrorUrls gets the fixed type 2, a
        // value read from the failure object and the slot's error URLs.
        Flag flag = Flags.reportErrors;
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(flag)).booleanValue()) {
            int i = 2;


            List list = RequestBuilder.buildErrorUrls(i, zzeVar.O, this.adSlot.errorUrls);
            SignalSink sink = this.signalSink;
            RequestBuilder builder = requestBuilder;
            AdRequest2 request = this.adRequest;
            AdSlot slot = this.adSlot;
            sink.send(builder.build(request, slot, list));
        }
    }

    @Override
    public final void onAdClicked() {
        Flag flag = Flags.directReportingEnabled;
        // Grouped as (flag && reportDirectly) || !asyncClick, so a false asyncClick value alone
        // sends the click URLs directly.
        if (((Boolean) AdHelpers.getAdEventHelper().getValue(flag)).booleanValue() && this.adRequest.parsed.settings.reportDirectly || !(Boolean)ConsentStatus.asyncClick.get()) {
            SignalSink sink = this.signalSink;
            RequestBuilder builder = requestBuilder;
            AdRequest2 request = this.adRequest;
            AdSlot slot = this.adSlot;
            List list = slot.clickUrls;
            Context context = this.context;
            // The send type is 1, or 2 when the device state reports the context as active.
            int i = 1;
            if (AdServices.getDeviceState().isActive(context)) {
                i = 2;
            }
            sink.sendWithType(builder.build(request, slot, list), i);
            return;
        }

        // Otherwise the click handler's future is fetched. Any Throwable goes to ClickMapper on
        // the UI thread executor, so AdClickCallback on the UI executor receives the mapper's
        // output in place of the raw failure.
        ChainedFuture click = ChainedFuture.from(this.clickHandler.fetch());
        ExecutableFuture guarded = FutureUtils.catching(click, Throwable.class, ClickMapper.INSTANCE, UiThreadExecutor.DEFAULT);
        FutureUtils.addCallback(guarded, new AdClickCallback(this), this.uiExecutor);
    }

}
