/*
 * Fluent builder that collects an Android Context and an app id and turns them into a
 * ContextComponentImpl tied to the shared AppComponent4. Both setters reject null at once through
 * Objects.requireNonNull, and build fails through Checks if either value was never set.
 */
package app.ads4;

import android.content.Context;

import java.util.Objects;

public final class AdContextBuilder implements ContextComponentBuilder {
  public final AppComponent4 component;
  public Context context;
  public String appId;

  public AdContextBuilder(final AppComponent4 appComponent, final ContextBuilderAccess access) {
    this.component = appComponent;
  }

  @Override
  public ContextComponent build() {
    Checks.checkBuilderRequirement(context, Context.class);
    Checks.checkBuilderRequirement(appId, String.class);
    return new ContextComponentImpl(component, context, appId, null);
  }

  @Override
  public ContextComponentBuilder setContext(final Context context) {
    this.context = Objects.requireNonNull(context);
    return this;
  }

  @Override
  public ContextComponentBuilder setAppId(final String appId) {
    this.appId = Objects.requireNonNull(appId);
    return this;
  }
}
