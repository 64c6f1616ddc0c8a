/*
 * Describes one schema change from startVersion to endVersion; subclasses apply it to an open
 * database in migrate.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase database);
}
