/*
 * Collects the inputs for one ad request and assembles them into a RendererComponent under the
 * shared AppComponent4. Setters only store their argument, with no null check, and each returns
 * this so calls can chain; some are declared to return AdBuilder and others RequestBuilder2. build
 * requires format, listener, settings and options to have been set, while config and request may
 * stay null and are passed on as they are.
 */
package app.ads4;

public final class AdRequestBuilder4 implements RequestBuilder2 {
  public final AppComponent4 component;
  public AdConfig4 config;
  public NativeContext request;
  public AdSettings2 settings;
  public AdOptions options;
  public AdFormat3 format;
  public RequestSnapshot listener;

  public AdRequestBuilder4(final AppComponent4 appComponent, final RequestBuilderAccess access) {
    this.component = appComponent;
  }

  @Override
  public AdBuilder setRequest(final NativeContext request) {
    this.request = request;
    return this;
  }

  @Override
  public RequestBuilder2 setListener(final RequestSnapshot listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public RequestBuilder2 setSettings(final AdSettings2 settings) {
    this.settings = settings;
    return this;
  }

  @Override
  public AdBuilder setConfig(final AdConfig4 config) {
    this.config = config;
    return this;
  }

  @Override
  public RequestBuilder2 setFormat(final AdFormat3 format) {
    this.format = format;
    return this;
  }

  @Override
  public RequestBuilder2 setOptions(final AdOptions options) {
    this.options = options;
    return this;
  }

  @Override
  public BaseComponent build() {
    Checks.checkBuilderRequirement(format, AdFormat3.class);
    Checks.checkBuilderRequirement(listener, RequestSnapshot.class);
    Checks.checkBuilderRequirement(settings, AdSettings2.class);
    Checks.checkBuilderRequirement(options, AdOptions.class);
    // Each build creates new ClientFactory, RequestModule, ConfigFactory and ExecutorSetFactory
    // instances and passes them in alongside the stored inputs and the shared AppComponent4.
    return new RendererComponent(
        component,
        options,
        settings,
        new ClientFactory(),
        new RequestModule(),
        new ConfigFactory(),
        new ExecutorSetFactory(),
        format,
        listener,
        EventHubFactory.create(),
        null,
        config,
        request,
        null);
  }
}
