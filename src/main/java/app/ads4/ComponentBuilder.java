/*
 * Builder for a RequestComponent. The two setters store a RequestSnapshot and an AdFormatHolder
 * and return this for chaining, and build creates a RequestComponentImpl under the parent
 * AppComponent4.
 */
package app.ads4;

import ads.signal.AdFormatHolder;
import adcomponent.RequestComponent;
import adcomponent.RequestComponentBuilder;

public final class ComponentBuilder implements RequestComponentBuilder {
    public RequestSnapshot module;
    public AdFormatHolder dependencies;
    public final AppComponent4 parentComponent;

    public ComponentBuilder(AppComponent4 appComponent4, ComponentBuilderTag tag) {
        this.parentComponent = appComponent4;
    }

    @Override
    public final RequestComponentBuilder setModule(RequestSnapshot module) {
        this.module = module;
        return this;
    }

    @Override
    public final RequestComponentBuilder setDependencies(AdFormatHolder dependencies) {
        this.dependencies = dependencies;
        return this;
    }

    @Override
    public final RequestComponent build() {
        // Both setters must be called before build, since a missing value fails these checks. Each
        // build creates a fresh AdRequestModule and ExecutorSetFactory, so two builds share only
        // the parent, snapshot and format holder.
        Checks.checkRequired(this.module, RequestSnapshot.class);
        Checks.checkRequired(this.dependencies, AdFormatHolder.class);
        AdFormatHolder formatHolder = this.dependencies;
        AdRequestModule requestModule = new AdRequestModule();
        ExecutorSetFactory executorSetFactory = new ExecutorSetFactory();
        RequestSnapshot snapshot = this.module;
        AppComponent4 parent = this.parentComponent;
        return new RequestComponentImpl(parent, formatHolder, requestModule, executorSetFactory, snapshot, null, null, null);
    }
}
