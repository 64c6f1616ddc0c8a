/*
 * Builder interface: set a context and config, then build a PairSource.
 */
package app.ads4;

import android.content.Context;

public interface AdComponentBuilder {
    AdComponentBuilder withContext(Context context);

    PairSource build();

    AdComponentBuilder withConfig(ConfigSource config);
}
