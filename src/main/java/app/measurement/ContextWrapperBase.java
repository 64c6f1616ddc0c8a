/*
 * Base component that keeps the owning AppMeasurementManager in a public field and passes that
 * manager's host up to AppComponent.
 */
package app.measurement;

import app.common.Checks;

public class ContextWrapperBase extends AppComponent {
    public final AppMeasurementManager context;

    public ContextWrapperBase(AppMeasurementManager appMeasurementManager) {
        super(appMeasurementManager.getHost());
        Checks.checkNotNull(appMeasurementManager);
        context = appMeasurementManager;
    }
}
