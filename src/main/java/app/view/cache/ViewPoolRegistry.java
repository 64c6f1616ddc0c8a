/*
 * Keeps one view factory per string tag and hands views out through acquire. register stores
 * either a timing wrapper (count 0) or a PooledViewFactory whose bounded queue holds views made
 * ahead of time. acquire finds the factory under the map's lock and calls it outside that lock. A
 * pooled factory takes a queued view when one is ready; otherwise it asks viewCreator for a
 * refill, waits up to 16 ms and then builds the view itself. Creation, pool-hit and size-report
 * times go to the profiler when it is non-null.
 */
package app.view.cache;

import android.view.View;

import app.collection.ext.ConstructorMarker;

import app.util.MapUtilsKt;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lang.VoidResult;

import storage.KeyValueMap;

import diagnostics.Logger2;

/**
 * ViewRegistry implementation backed by queue-based view pools.
 */
public final class ViewPoolRegistry implements ViewRegistry {

    public static final FactoryCompanion factoryHelper = new FactoryCompanion(null);

    /**
     * Every read and write synchronizes on this map.
     */
    public final Map<String, ServiceBroker<? extends View>> factories = new KeyValueMap<>();

    public final ViewProfiler profiler;
    public final GmsCallbacks viewCreator;

    /**
     * A null profiler just turns off timing reports.
     */
    public ViewPoolRegistry(final ViewProfiler profiler, final GmsCallbacks viewCreator) {
        app.collection.ext.Preconditions.checkNotNull(viewCreator, "viewCreator");
        this.viewCreator = viewCreator;
        this.profiler = profiler;
    }

    @Override
    public <T extends View> void register(final String tag, final ServiceBroker<T> factory, final int count) {
        app.collection.ext.Preconditions.checkNotNull(tag, "tag");
        app.collection.ext.Preconditions.checkNotNull(factory, "factory");

        // The check and the insert share one lock, so two concurrent registrations of a tag cannot
        // both succeed.
        synchronized (factories) {
            // The first registration of a tag wins, and a repeat only logs a warning and drops its
            // factory and count. The zero branch also avoids ArrayBlockingQueue, which rejects a
            // capacity of 0.
            if (!factories.containsKey(tag)) {
                // A count of 0 means no pooling: views are created on demand and only profiled
                factories.put(tag, count == 0 ?
                        FactoryCompanion.wrap(factoryHelper, factory, tag, profiler) :
                        new PooledViewFactory<>(tag, profiler, factory, viewCreator, count));
                VoidResult unit = VoidResult.INSTANCE;
            } else {
                Logger2.warn("Factory is already registered");
            }
        }
    }

    /**
     * The cast is unchecked, so a caller asking for the wrong view type gets a ClassCastException
     * where it uses the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T acquire(final String tag) {
        app.collection.ext.Preconditions.checkNotNull(tag, "tag");

        final ServiceBroker<T> factory;
        synchronized (factories) {
            factory = (ServiceBroker<T>) MapUtilsKt.getOrThrow(this.factories, tag, "Factory is not registered");
        }

        // The factory runs outside the lock, so slow creation or the pooled 16 ms wait does not
        // block other lookups.
        return factory.get();
    }

    public static final class FactoryCompanion {
        public FactoryCompanion() {
        }

        /*synthetic*/public FactoryCompanion(ConstructorMarker marker) {
            this();
        }

        public static final <T extends View> ServiceBroker<T> wrap(FactoryCompanion helper, ServiceBroker<T> factory, String tag, ViewProfiler profiler) {
            return helper.wrapWithProfiler(factory, tag, profiler);
        }

        public final <T extends View> ServiceBroker<T> wrapWithProfiler(final ServiceBroker<T> factory, final String tag, final ViewProfiler profiler) {
            // Each get on the returned factory is timed separately.
            return () -> measureCreate(profiler, tag, factory);
        }

        /**
         * Times one factory call with nanoTime: a start of 1,000,000 ns and an end of 3,500,000 ns
         * report 2,500,000 ns under the tag.
         */
        public static final <T extends View> T measureCreate(ViewProfiler profiler, String tag, ServiceBroker<T> factory) {
            app.collection.ext.Preconditions.checkNotNull(tag, "$viewName");
            app.collection.ext.Preconditions.checkNotNull(factory, "$this_attachProfiler");

            FactoryCompanion helper = ViewPoolRegistry.factoryHelper;
            long createStart = System.nanoTime();
            final T view = factory.get();
            long createDuration = System.nanoTime() - createStart;
            if (profiler != null) {
                profiler.onViewCreated(tag, createDuration);
            }
            app.collection.ext.Preconditions.checkNotNull(view);
            return view;
        }
    }

    public static final class PooledViewFactory<T extends View> implements ServiceBroker<T> {
        public static final PoolCompanion companion = new PoolCompanion(null);
        public final ViewProfiler profiler;
        /**
         * Holds up to maxSize views and is non-fair; obtainView polls it without waiting, while
         * pollOrCreate waits.
         */
        public final BlockingQueue<T> pool;
        /**
         * Once true, refill adds nothing more.
         */
        public final AtomicBoolean released;
        public final boolean pooled;
        public final ServiceBroker<T> viewFactory;
        public final GmsCallbacks viewCreator;
        public final String viewName;

        public PooledViewFactory(
                String viewName,
                ViewProfiler profiler,
                ServiceBroker<T> viewFactory,
                GmsCallbacks viewCreator,
                int maxSize) {
            app.collection.ext.Preconditions.checkNotNull(viewName, "viewName");
            app.collection.ext.Preconditions.checkNotNull(viewFactory, "viewFactory");
            app.collection.ext.Preconditions.checkNotNull(viewCreator, "viewCreator");

            this.viewName = viewName;
            this.profiler = profiler;
            this.viewFactory = viewFactory;
            this.viewCreator = viewCreator;
            this.pool = new ArrayBlockingQueue<>(maxSize, false);
            this.released = new AtomicBoolean(false);
            this.pooled = !pool.isEmpty();

            // Reports a size of 0 to viewCreator once per slot, maxSize times in all.
            for (int i = 0; i < maxSize; i++) {
                this.viewCreator.track(this, 0);
            }
        }

        public static final GmsCallbacks getViewCreator(PooledViewFactory $this) {
            return $this.viewCreator;
        }

        public static final BlockingQueue getPool(PooledViewFactory $this) {
            return $this.pool;
        }

        public static final View createView(PooledViewFactory $this) {
            return $this.pollOrCreate();
        }

        @Override
        public T get() {
            return this.obtainView();
        }

        /**
         * Adds one new view unless released is set. When the queue is full, offer returns false
         * and the new view is dropped. Factory exceptions are swallowed.
         */
        public final void refill() {
            if (!released.get()) {
                try {
                    final T viewToAdd = viewFactory.get();
                    pool.offer(viewToAdd);
                } catch (Exception ignored) {

                }
            }
        }

        public final String getViewName() {
            return viewName;
        }

        /**
         * The reported time covers the size read and the track call together.
         */
        public final void reportPoolSize() {
            FactoryCompanion helper = ViewPoolRegistry.factoryHelper;
            long createStart = System.nanoTime();
            final int currentSize = getPool(this).size();
            getViewCreator(this).track(this, currentSize);
            long createDuration = System.nanoTime() - createStart;
            if (profiler != null) {
                profiler.onReportTime(createDuration);
            }
        }

        public final boolean isPooled() {
            return pooled;
        }

        /**
         * A hit reports only the poll time, as onPoolHit. A miss goes through pollOrCreate, so the
         * reported creation time includes the refill request and up to 16 ms of waiting. The pool
         * size is reported after either path.
         */
        @SuppressWarnings("unchecked")
        public final T obtainView() {
            FactoryCompanion helper = ViewPoolRegistry.factoryHelper;
            long pollStart = System.nanoTime();
            T view = (T) getPool(this).poll();
            long pollDuration = System.nanoTime() - pollStart;
            if (view == null) {
                long createStart = System.nanoTime();
                view = (T) createView(this);
                long createDuration = System.nanoTime() - createStart;
                if (profiler != null) {
                    profiler.onViewCreated(viewName, createDuration);
                }
            } else {
                if (profiler != null) {
                    profiler.onPoolHit(pollDuration);
                }
            }
            reportPoolSize();
            app.collection.ext.Preconditions.checkNotNull(view);
            return view;
        }

        /**
         * The refill is requested before waiting so that a view queued during the wait can be
         * taken. On timeout or interrupt, the view comes straight from viewFactory and bypasses
         * the queue.
         */
        public final T pollOrCreate() {
            try {
                viewCreator.requestRefill(this);
                // Wait briefly for a pooled view before falling back to direct creation
                T view = pool.poll(16, TimeUnit.MILLISECONDS);
                if (view == null) {
                    return viewFactory.get();
                }
                return view;
            } catch (InterruptedException e) {
                // poll clears the interrupt flag when it throws, so the flag is set again for
                // callers.
                Thread.currentThread().interrupt();
                return viewFactory.get();
            }
        }

        public static final class PoolCompanion {
            public PoolCompanion() {
            }

            /*synthetic*/public PoolCompanion(ConstructorMarker marker) {
                this();
            }
        }
    }
}
