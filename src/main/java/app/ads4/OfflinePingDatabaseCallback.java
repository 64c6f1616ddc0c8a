/*
 * Handles the outcome of obtaining the offline buffered ping database. On success it applies the
 * stored Transformer to the database, and on failure it logs the cause; neither path rethrows.
 */
package app.ads4;

import android.database.sqlite.SQLiteDatabase;

public final class OfflinePingDatabaseCallback implements ResultCallback {
    public final Transformer callback;

    public OfflinePingDatabaseCallback(AdConfig adConfig, Transformer functionCallback) {
        this.callback = functionCallback;
    }

    @Override
    public final void onSuccess(Object sQLiteDatabase) {
        try {
            // Both a failed cast and any exception from apply are caught and logged.
            this.callback.apply((SQLiteDatabase) sQLiteDatabase);
        } catch (Exception e) {
            AdLogger2.error("Error executing function on offline buffered ping database: ".concat(String.valueOf(e.getMessage())));
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        AdLogger2.error("Failed to get offline buffered ping database: ".concat(String.valueOf(th.getMessage())));
    }
}
