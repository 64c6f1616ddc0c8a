/*
 * Supplies Animator instances built from thirteen held providers. The constructor and create take
 * the providers in one fixed order and only store them. get then calls get on twelve of them in
 * that same order and passes the results, together with the unresolved ResourceStore provider, to
 * assemble, which builds the Animator. Every call to get builds a new Animator, and whether the
 * injected objects are fresh or shared depends on the providers.
 */
package app.animation;

import core.Cache;
import core.NetworkClient;
import core.ResourceStore;

import data.Repository;

import dispatch.Dispatcher;

import logging.Logger;

import prefs.Preferences;

import runtime.EventBus;
import runtime.Scope;

import storage.Storage;

public final class AnimatorFactory implements ja.O0_2<Animator> {
    /**
     * Fields are declared alphabetically, while every parameter list uses a different order.
     * Because each provider has a distinct type argument, a misplaced argument fails to compile
     * rather than wiring the wrong dependency.
     */
    public final ka.O_2<Cache> cacheProvider;
    public final ka.O_2<Clock> clockProvider;
    public final ka.O_2<AppContext> contextProvider;
    public final ka.O_2<Dispatcher> dispatcherProvider;
    public final ka.O_2<EventBus> eventProvider;
    public final ka.O_2<Logger> logProvider;
    public final ka.O_2<NetworkClient> networkProvider;
    public final ka.O_2<Preferences> preferenceProvider;
    public final ka.O_2<Repository> repositoryProvider;
    public final ka.O_2<ResourceStore> resourceProvider;
    public final ka.O_2<Scope> scopeProvider;
    public final ka.O_2<Settings> settingsProvider;
    public final ka.O_2<Storage> storageProvider;

    /**
     * Stores each provider without calling it, so no dependency is created until get runs.
     */
    public AnimatorFactory(ka.O_2<AppContext> contextProvider, ka.O_2<Cache> cacheProvider, ka.O_2<ResourceStore> resourceProvider, ka.O_2<Repository> repositoryProvider, ka.O_2<Storage> storageProvider, ka.O_2<Clock> clockProvider, ka.O_2<Settings> settingsProvider, ka.O_2<Scope> scopeProvider, ka.O_2<EventBus> eventProvider, ka.O_2<Logger> logProvider, ka.O_2<NetworkClient> networkProvider, ka.O_2<Preferences> preferenceProvider, ka.O_2<Dispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.resourceProvider = resourceProvider;
        this.repositoryProvider = repositoryProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.settingsProvider = settingsProvider;
        this.scopeProvider = scopeProvider;
        this.eventProvider = eventProvider;
        this.logProvider = logProvider;
        this.networkProvider = networkProvider;
        this.preferenceProvider = preferenceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Static factory equivalent to the constructor, with the same parameter order.
     */
    public static AnimatorFactory create(ka.O_2<AppContext> contextProvider, ka.O_2<Cache> cacheProvider, ka.O_2<ResourceStore> resourceProvider, ka.O_2<Repository> repositoryProvider, ka.O_2<Storage> storageProvider, ka.O_2<Clock> clockProvider, ka.O_2<Settings> settingsProvider, ka.O_2<Scope> scopeProvider, ka.O_2<EventBus> eventProvider, ka.O_2<Logger> logProvider, ka.O_2<NetworkClient> networkProvider, ka.O_2<Preferences> preferenceProvider, ka.O_2<Dispatcher> dispatcherProvider) {
        return new AnimatorFactory(contextProvider, cacheProvider, resourceProvider, repositoryProvider, storageProvider, clockProvider, settingsProvider, scopeProvider, eventProvider, logProvider, networkProvider, preferenceProvider, dispatcherProvider);
    }

    // The resource provider is handed over as is, not resolved.
    public static Animator assemble(AppContext context, Cache cache, ka.O_2<ResourceStore> resourceProvider, Repository repository, Storage storage, Clock clock, Settings settings, Scope scope, EventBus eventBus, Logger logger, NetworkClient networkClient, Preferences preferences, Dispatcher dispatcher) {
        return new Animator(context, cache, resourceProvider, repository, storage, clock, settings, scope, eventBus, logger, networkClient, preferences, dispatcher);
    }

    @Override
    public Animator get() {
        // Java evaluates the arguments left to right, so each provider is called once per
        // invocation in this order. A provider that throws stops the build before any Animator is
        // constructed.
        return assemble(this.contextProvider.get(), this.cacheProvider.get(), this.resourceProvider, this.repositoryProvider.get(), this.storageProvider.get(), this.clockProvider.get(), this.settingsProvider.get(), this.scopeProvider.get(), this.eventProvider.get(), this.logProvider.get(), this.networkProvider.get(), this.preferenceProvider.get(), this.dispatcherProvider.get());
    }
}
