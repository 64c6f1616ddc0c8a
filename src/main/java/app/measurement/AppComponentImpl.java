/*
 * AppComponent whose onStop forwards to the provider's component, as the inherited method does;
 * the constructor repeats the superclass's null check.
 */
package app.measurement;

import api.client.Preconditions;

public class AppComponentImpl extends AppComponent {
    public AppComponentImpl(AppConfigProvider appConfigProvider) {
        super(appConfigProvider);
        Preconditions.checkNotNull(appConfigProvider);
    }

    @Override
    public final void onStop() {
        app.getAppComponent().onStop();
    }
}
