/*
 * Abstract ApiCall whose subclasses answer, per client manager, whether the call is supported and
 * which features it requires.
 */
package app.connection;

import com.google.android.gms.common.Feature;

public abstract class ApiFeatureFilter extends ApiCall
{
    public ApiFeatureFilter(final int n) {
        super(n);
    }
    
    public abstract boolean isSupported(final ApiClientManager<?> clientManager);
    
    public abstract Feature[] getRequiredFeatures(final ApiClientManager<?> clientManager);
}
