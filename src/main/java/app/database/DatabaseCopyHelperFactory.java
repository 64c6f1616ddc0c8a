/*
 * Builds a DatabaseCopyHelper around a helper made by the wrapped factory from the same
 * configuration. The stored databaseName is passed as the copy's asset path and databaseFile as
 * its source file, and the target version is read from the configuration's callback.
 */
package app.database;

import java.io.File;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseCopyHelperFactory implements SupportSQLiteOpenHelper.Factory{
    public final String databaseName;
    public final File databaseFile;
    public final SupportSQLiteOpenHelper.Factory delegateFactory ;

    public DatabaseCopyHelperFactory(String databaseName, File databaseFile, SupportSQLiteOpenHelper.Factory delegateFactory) {
        this.databaseName = databaseName;
        this.databaseFile = databaseFile;
        this.delegateFactory = delegateFactory;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new DatabaseCopyHelper(configuration.context, databaseName, databaseFile, ((SupportSQLiteOpenHelper.Callback) configuration.callback).version, delegateFactory.create(configuration));
    }

}
