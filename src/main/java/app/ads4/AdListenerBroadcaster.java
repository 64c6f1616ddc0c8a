/*
 * Fans ad, click, tracking and overlay callbacks out to up to four optional listeners: a lifecycle
 * handler, a metrics handler, an overlay listener and a click reporter. Each listener is attached
 * later through a static setter. Every callback passes the current field value to notifyIfPresent,
 * so a listener that is still null is skipped and the event is dropped for it, not queued.
 * Listeners are called synchronously on the caller's thread in a fixed order per callback, and one
 * that throws stops the rest for that event.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzs;

import ads.loader.AdClickListener;
import app.callback.TwoStringCallback;
import app.overlay.OverlayListener;
import tracking.TrackingListener;

/**
 * Implementing all ten interfaces lets one instance be registered wherever any of them is
 * expected; every overridden method only forwards and keeps no state of its own.
 */
public final class AdListenerBroadcaster implements TwoStringCallback, TrackingListener, AdStateListener, AdClickListener, AdImpressionListener, AdOpenListener, AdConfigListener, OverlayListener, ErrorSink, AdRewardListener {
    /**
     * Built once in the constructor with this broadcaster passed in; the final field is never
     * replaced.
     */
    public final BroadcasterDelegate delegate;
    /**
     * Gets the widest set of events; null until setLifecycleHandler is called.
     */
    public AdLifecycleHandler lifecycleHandler;
    /**
     * Null until setMetricsHandler is called; receives opened, closed, video, pre-click,
     * configuration, failure, impression, shown and destroyed events.
     */
    public AdMetricsHandler metricsHandler;
    /**
     * Null until setOverlayListener is called; receives the overlay events plus configuration and
     * destruction.
     */
    public OverlayEventListener overlayListener;
    /**
     * Null until setClickReporter is called; only clicks and destruction reach it.
     */
    public ClickReporter clickReporter;

    public AdListenerBroadcaster() {
        // This is handed to BroadcasterDelegate while construction is still running, when all four
        // listener fields are still null.
        this.delegate = new BroadcasterDelegate(this, null);
    }

    /**
     * The setters take the broadcaster explicitly; a new value only affects events fired
     * afterwards, and passing null turns that listener off.
     */
    public static void setClickReporter(AdListenerBroadcaster broadcaster, ClickReporter reporter) {
        broadcaster.clickReporter = reporter;
    }

    public static void setMetricsHandler(AdListenerBroadcaster broadcaster, AdMetricsHandler handler) {
        broadcaster.metricsHandler = handler;
    }

    public static void setOverlayListener(AdListenerBroadcaster broadcaster, OverlayEventListener listener) {
        broadcaster.overlayListener = listener;
    }

    // Runs the action only when the listener has been set.
    public static void notifyIfPresent(Object listener, ListenerAction action) {
        // The field is read when each callback runs, not captured at registration, so the action
        // sees whichever listener is set at that moment.
        if (listener != null) {
            action.apply(listener);
        }
    }

    public static void setLifecycleHandler(AdListenerBroadcaster broadcaster, AdLifecycleHandler handler) {
        broadcaster.lifecycleHandler = handler;
    }

    @Override
    public final void onOverlayPaused() {
        // Overlay pause reaches only the overlay listener.
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayPaused();
            }
        });
    }

    @Override
    public final void onAdOpened() {
        // The lifecycle handler is told before the metrics handler; opened, closed, video,
        // pre-click, configuration and shown events all keep this order.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdOpened();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdOpened();
            }
        });
    }

    @Override
    public final void onAdClosed() {
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdClosed();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdClosed();
            }
        });
    }

    @Override
    public final void onAdLeftApplication() {
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdLeftApplication();
            }
        });
    }

    @Override
    public final void onEvent(final String name, final String info) {
        // Name and info are final so the anonymous action can capture them; only the lifecycle
        // handler receives generic events.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onEvent(name, info);
            }
        });
    }

    @Override
    public final void onVideoStarted() {
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onVideoStarted();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onVideoStarted();
            }
        });
    }

    @Override
    public final void onPreAdClicked(final PreClickInfo info, final String image, final String click) {
        // All three arguments reach both handlers unchanged.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onPreAdClicked(info, image, click);
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onPreAdClicked(info, image, click);
            }
        });
    }

    @Override
    public final void onAdConfigured(final zzs config) {
        // Configuration reaches three listeners, more than any other event except destruction.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdConfigured(config);
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdConfigured(config);
            }
        });
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onAdConfigured(config);
            }
        });
    }

    @Override
    public final void onAdLoaded() {
        // Load completion reaches only the lifecycle handler.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdLoaded();
            }
        });
    }

    @Override
    public final void onVideoCompleted() {
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onVideoCompleted();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onVideoCompleted();
            }
        });
    }

    @Override
    public final void onOverlayResumed() {
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayResumed();
            }
        });
    }

    @Override
    public final void onOverlayOpened() {
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayOpened();
            }
        });
    }

    @Override
    public final void onOverlayHidden() {
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayHidden();
            }
        });
    }

    @Override
    public final void onAdShown() {
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdShown();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdShown();
            }
        });
    }

    public final BroadcasterDelegate getDelegate() {
        return this.delegate;
    }

    @Override
    public final void onAdFailed(final zze error) {
        // Unlike the other events shared by both handlers, a failure goes to the metrics handler
        // first and then to the lifecycle handler.
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdFailed(error);
            }
        });
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdFailed(error);
            }
        });
    }

    @Override
    public final void onOverlayShown() {
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayShown();
            }
        });
    }

    @Override
    public final void onAdClicked() {
        // A click goes to the lifecycle handler and then the click reporter; the metrics handler
        // is not told.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdClicked();
            }
        });
        notifyIfPresent(this.clickReporter, new ListenerAction() {
            public final void apply(Object value) {
                ((ClickReporter) value).onAdClicked();
            }
        });
    }

    @Override
    public final void onImpressionRecorded() {
        // Impressions reach only the metrics handler.
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onImpressionRecorded();
            }
        });
    }

    @Override
    public final void onOverlayClosed(final int reason) {
        // The reason code is passed through unchanged.
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayClosed(reason);
            }
        });
    }

    @Override
    public final void onOverlayStarted() {
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onOverlayStarted();
            }
        });
    }

    @Override
    public final void onAdDestroyed() {
        // Destruction is the only event sent to all four listeners, in the order lifecycle, click
        // reporter, metrics, overlay.
        notifyIfPresent(this.lifecycleHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdLifecycleHandler) value).onAdDestroyed();
            }
        });
        notifyIfPresent(this.clickReporter, new ListenerAction() {
            public final void apply(Object value) {
                ((ClickReporter) value).onAdDestroyed();
            }
        });
        notifyIfPresent(this.metricsHandler, new ListenerAction() {
            public final void apply(Object value) {
                ((AdMetricsHandler) value).onAdDestroyed();
            }
        });
        notifyIfPresent(this.overlayListener, new ListenerAction() {
            public final void apply(Object value) {
                ((OverlayEventListener) value).onAdDestroyed();
            }
        });
    }
}
