/*
 * Lazily creates one process-wide InstanceProvider that wraps the analytics wrapper taken from
 * AnalyticsService, using double-checked locking on the class object. For the default app, the
 * first getInstance call subscribes to DataCollectionEvent so that later changes reach the
 * delegate. That call also puts the default data-collection flag into the Bundle given to
 * AnalyticsService. Later calls return the stored instance and ignore their arguments.
 */
package app.instance;

import android.content.Context;
import android.os.Bundle;

import api.client.Preconditions;

import analytics.wrapper.AnalyticsWrapper;

import app.analytics.AnalyticsService;

import appcore.AppSettings;
import appcore.DataCollectionEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import eventbus.EventPublisher;

public class AppInstanceManager implements InstanceProvider {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed object once
     * another thread has assigned it.
     */
    public static volatile InstanceProvider instance;
    public final AnalyticsWrapper delegate;
    public final Map cache;

    public AppInstanceManager(AnalyticsWrapper delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
        this.cache = new ConcurrentHashMap();
    }

    public static InstanceProvider getInstance(AppSettings appSettings, Context context, EventPublisher eventPublisher) {
        Preconditions.checkNotNull(appSettings);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventPublisher);
        // An application context is required as well as the context itself, before any instance is
        // built.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AppInstanceManager.class) {
                if (instance == null) {
                    // The capacity of 1 fits the single flag that is put in for the default app.
                    Bundle bundle = new Bundle(1);
                    if (appSettings.isDefaultApp()) {
                        // Forward later data collection changes to the analytics delegate
                        eventPublisher.subscribe(DataCollectionEvent.class, Runnable::run, event -> {
                            boolean enabled = ((DataCollectionEvent) event.getPayload()).enabled;
                            // The handler takes the same class lock that creation holds, so an
                            // event published on another thread during creation waits until the
                            // instance has been assigned.
                            synchronized (AppInstanceManager.class) {
                                ((AppInstanceManager) Preconditions.checkNotNull(instance)).delegate.setDataCollectionEnabled(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", appSettings.isDataCollectionDefaultEnabled());
                    }
                    instance = new AppInstanceManager(AnalyticsService.getInstance(context, null, null, null, bundle).getAnalyticsWrapper());
                }
            }
        }
        // On every call after the first, the given settings, context and publisher are only
        // null-checked.
        return instance;
    }
}
