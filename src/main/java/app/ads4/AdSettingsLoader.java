/*
 * Task that opens the preference store named "GLAS" for the stored context and sets it as the
 * callback's result.
 */
package app.ads4;

import android.content.Context;

public final class AdSettingsLoader implements Runnable {
    public final Context context;
    public final tasks.ResultSource callback;

    public AdSettingsLoader(Context context, tasks.ResultSource callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context0 = this.context;
        // The store is opened on whichever thread runs this task.
        this.callback.setResult(PreferenceStore.open(context0, "GLAS", null));
    }
}
