/*
 * Hands out SQL statements that a RoomDatabase compiles from the text returned by getDatabaseName,
 * and keeps one compiled instance for reuse. The inUse flag marks whether that cached statement is
 * currently lent out. getDatabase takes it when free and otherwise compiles a fresh one, and
 * release frees the flag when the cached statement comes back, so at most one caller holds the
 * cached statement at a time.
 */
package app.database;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class LazyDatabaseHolder {
    public final AtomicBoolean inUse;
    public volatile SupportSQLiteStatement cachedDatabase;
    public final RoomDatabase factory;

    public LazyDatabaseHolder(RoomDatabase factory) {
        this.inUse = new AtomicBoolean(false);
        this.factory = factory;
    }

    public abstract String getDatabaseName();

    /**
     * Runs before every acquisition, so the RoomDatabase checks that it is not being called from
     * the main thread.
     */
    public void beforeAcquire() {
        factory.assertNotMainThread();
    }

    public SupportSQLiteStatement getDatabase() {
        beforeAcquire();
        // Only the first caller that is not yet holding it gets the cached instance.
        boolean reuseCache = inUse.compareAndSet(false, true);
        return obtainDatabase(reuseCache);
    }

    /**
     * The cached statement is compiled lazily on first reuse and kept for the holder's lifetime;
     * callers that don't reuse it get a separate statement each time.
     */
    public final SupportSQLiteStatement obtainDatabase(boolean reuseCache) {
        SupportSQLiteStatement database;
        if (reuseCache) {
            if (cachedDatabase == null) {
                cachedDatabase = createDatabase();
            }
            database = cachedDatabase;
        } else {
            database = createDatabase();
        }
        return database;
    }

    public final SupportSQLiteStatement createDatabase() {
        String db_name = getDatabaseName();
        SupportSQLiteStatement i_database = factory.compileStatement(db_name);
        return i_database;
    }

    public void release(SupportSQLiteStatement database) {
        // Returning a freshly compiled statement has no effect; only the cached one clears the
        // flag, making it available to the next getDatabase.
        if (database == cachedDatabase) {
            inUse.set(false);
        }
    }
}
